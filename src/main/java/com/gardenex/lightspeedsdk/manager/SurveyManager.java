/*
 * Wraps each survey-related request to the mobile services API in one pattern. Each public method
 * builds an anonymous LsServiceCall.ServiceCallCreator whose createServiceCall reads the logged-in
 * UserProfile and passes its panel and panelist ids, with the method's arguments, to
 * mobileServicesApi. The method then hands that creator and the caller's LsCallback to
 * createLsServiceCall, adds pre-checks and calls makeRequest last. The overloads for listing
 * surveys and for starting a survey each funnel into one private method, with null for the
 * location values they leave out. The profile lookup sits inside createServiceCall, so it does not
 * happen when the public method is called. The context and mobileServicesApi used throughout are
 * inherited from BaseManager.
 */
package com.gardenex.lightspeedsdk.manager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.gardenex.kmfsdk.KmfSdk;
import com.gardenex.lightspeedsdk.LsCallback;
import com.gardenex.lightspeedsdk.model.GeolocationEvent;
import com.gardenex.lightspeedsdk.model.LocationSurvey;
import com.gardenex.lightspeedsdk.model.Survey;
import com.gardenex.lightspeedsdk.model.SurveyActivity;
import com.gardenex.lightspeedsdk.model.SurveyCompletionStatus;
import com.gardenex.lightspeedsdk.model.SurveyInfo;
import com.gardenex.lightspeedsdk.model.SurveyReservation;
import com.gardenex.lightspeedsdk.model.SurveyStart;
import com.gardenex.lightspeedsdk.model.UserProfile;
import com.gardenex.lightspeedsdk.net.LsResponse;
import com.gardenex.lightspeedsdk.net.precheck.KmfInitializedPreCheck;
import com.gardenex.lightspeedsdk.net.precheck.LoggedInUserPreCheck;
import com.gardenex.lightspeedsdk.net.request.RegisterGeolocationEventsRequest;

import java.util.List;

import retrofit2.Call;

/**
 * Responsible for all survey related api calls
 */

public class SurveyManager extends BaseManager {

    /**
     * Types of surveys
     */
    public enum SurveyType {
        /**
         * BOTH carries a null API value, so getLocationSurveys passes null as the type argument
         * instead of a type string, while PASSIVE and VALIDATED send their own names.
         */
        BOTH(null),
        PASSIVE("PASSIVE"),
        VALIDATED("VALIDATED");

        /**
         * Set once per constant in the constructor and read only through getLsApiValue.
         */
        private String lsApiValue;

        SurveyType(String lsApiValue) {
            this.lsApiValue = lsApiValue;
        }

        public String getLsApiValue() {
            return lsApiValue;
        }
    }

    public SurveyManager(Context context) {
        super(context);
    }

    /**
     * Lists surveys without a position by passing null latitude and longitude to the private
     * overload.
     */
    public void getSurveys(final LsCallback<List<Survey>> callback) {
        getSurveys(null, null, callback);
    }

    /**
     * Same request as getSurveys but with a position; both values are annotated non-null, unlike
     * the private overload, which accepts null.
     */
    public void getSurveysUsingCoordinates(@NonNull final Double latitude, @NonNull final Double longitude, final LsCallback<List<Survey>> callback) {
        getSurveys(latitude, longitude, callback);
    }

    /**
     * Builds the survey list request from the stored profile: panel and panelist ids, the optional
     * coordinates, and the device GTM type, camera and flash capability fields.
     */
    private void getSurveys(@Nullable final Double latitude, @Nullable final Double longitude, LsCallback<List<Survey>> callback) {
        LsServiceCall.ServiceCallCreator<LsResponse<List<Survey>>> callCreator =
                new LsServiceCall.ServiceCallCreator<LsResponse<List<Survey>>>() {
                    @Override
                    public Call<LsResponse<List<Survey>>> createServiceCall() {
                        UserProfile loggedInUserProfile = new RegistrationManager(context).getLoggedInUserProfile();
                        return mobileServicesApi.getSurveys(loggedInUserProfile.getPanelId(),
                                loggedInUserProfile.getPanelistId(),
                                latitude,
                                longitude,
                                loggedInUserProfile.getDeviceGtmType(),
                                loggedInUserProfile.getDeviceCameraCapable(),
                                loggedInUserProfile.getDeviceFlashCapable());
                    }
                };

        // Only the logged-in user pre-check is chained here, and makeRequest is called after the
        // chain is set up.
        createLsServiceCall(callCreator, callback)
                .addPreCheck(new LoggedInUserPreCheck())
                .makeRequest();
    }

    /**
     * Fetches details for one survey id and sends the same device capability fields as the survey
     * list.
     */
    public void getSurveyInfo(final Long surveyId, LsCallback<SurveyInfo> callback) {
        LsServiceCall.ServiceCallCreator<LsResponse<SurveyInfo>> callCreator =
                new LsServiceCall.ServiceCallCreator<LsResponse<SurveyInfo>>() {
                    @Override
                    public Call<LsResponse<SurveyInfo>> createServiceCall() {
                        UserProfile loggedInUserProfile = new RegistrationManager(context).getLoggedInUserProfile();
                        return mobileServicesApi.getSurveyInfo(loggedInUserProfile.getPanelId(),
                                loggedInUserProfile.getPanelistId(),
                                surveyId,
                                loggedInUserProfile.getDeviceGtmType(),
                                loggedInUserProfile.getDeviceCameraCapable(),
                                loggedInUserProfile.getDeviceFlashCapable());
                    }
                };

        createLsServiceCall(callCreator, callback)
                .addPreCheck(new LoggedInUserPreCheck())
                .makeRequest();
    }

    /**
     * Reserves the given survey; its result type must be non-null, because equals is called on it
     * inside the creator.
     */
    public void reserveSurvey(final Survey survey, LsCallback<SurveyReservation> callback) {
        LsServiceCall.ServiceCallCreator<LsResponse<SurveyReservation>> callCreator =
                new LsServiceCall.ServiceCallCreator<LsResponse<SurveyReservation>>() {
                    @Override
                    public Call<LsResponse<SurveyReservation>> createServiceCall() {
                        UserProfile loggedInUserProfile = new RegistrationManager(context).getLoggedInUserProfile();
                        // Only the exact string "livematched" counts. For example, a survey with
                        // that result type and isSamSample true sends its LM sample id and "Y",
                        // while any other result type sends null for both. The quota id and result
                        // type are sent either way.
                        boolean isLiveMatchedSample = survey.getResultType().equals("livematched");
                        return mobileServicesApi.reserveSurvey(loggedInUserProfile.getPanelId(),
                                loggedInUserProfile.getPanelistId(),
                                survey.getSurveyId(),
                                survey.getLmQuotaId(),
                                isLiveMatchedSample ? survey.getLmSampleId() : null,
                                isLiveMatchedSample ?
                                        (survey.isSamSample() ? "Y" : "N") :
                                        null,
                                survey.getResultType());
                    }
                };

        createLsServiceCall(callCreator, callback)
                .addPreCheck(new LoggedInUserPreCheck())
                .makeRequest();
    }

    /**
     * Starts a survey with no location: latitude, longitude and geolocation survey id all go to
     * the private overload as null.
     */
    public void surveyStart(final Long surveyId, final LsCallback<SurveyStart> callback) {
        surveyStart(surveyId, null, null, null, callback);
    }

    /**
     * Starts a survey at a position and leaves the geolocation survey id null.
     */
    public void locationSurveyStart(final Long surveyId, final Double latitude, final Double longitude, final LsCallback<SurveyStart> callback) {
        surveyStart(surveyId, latitude, longitude, null, callback);
    }

    /**
     * Supplies all three location values; no other entry point passes a geolocation survey id.
     */
    public void validatedSurveyStart(final Long surveyId, final Double latitude, final Double longitude, final Integer geolocationSurveyId, final LsCallback<SurveyStart> callback) {
        surveyStart(surveyId, latitude, longitude, geolocationSurveyId, callback);
    }

    /**
     * Shared by the three start overloads; the SurveyStart result is delivered to the callback.
     */
    private void surveyStart(final Long surveyId, final Double latitude, final Double longitude, final Integer geolocationSurveyId, final LsCallback<SurveyStart> callback) {
        LsServiceCall.ServiceCallCreator<LsResponse<SurveyStart>> callCreator =
                new LsServiceCall.ServiceCallCreator<LsResponse<SurveyStart>>() {
                    @Override
                    public Call<LsResponse<SurveyStart>> createServiceCall() {
                        UserProfile loggedInUserProfile = new RegistrationManager(context).getLoggedInUserProfile();
                        return mobileServicesApi.surveyStart(loggedInUserProfile.getPanelId(),
                                loggedInUserProfile.getPanelistId(),
                                surveyId,
                                latitude,
                                longitude,
                                geolocationSurveyId);
                    }
                };

        createLsServiceCall(callCreator, callback)
                .addPreCheck(new LoggedInUserPreCheck())
                .makeRequest();
    }

    /**
     * Reports completion keyed by surveyStartTrackId rather than a survey id. It identifies the
     * user by the profile's panelist info id instead of the panel and panelist ids the other calls
     * send.
     */
    public void surveyComplete(final Integer surveyStartTrackId, final SurveyCompletionStatus surveyCompletionStatus, final LsCallback<String> callback) {
        LsServiceCall.ServiceCallCreator<LsResponse<String>> callCreator =
                new LsServiceCall.ServiceCallCreator<LsResponse<String>>() {
                    @Override
                    public Call<LsResponse<String>> createServiceCall() {
                        UserProfile loggedInUserProfile = new RegistrationManager(context).getLoggedInUserProfile();
                        return mobileServicesApi.surveyComplete(surveyStartTrackId,
                                loggedInUserProfile.getPanelistInfoId(),
                                surveyCompletionStatus);
                    }
                };

        createLsServiceCall(callCreator, callback)
                .addPreCheck(new LoggedInUserPreCheck())
                .makeRequest();
    }

    /**
     * Fetches the survey activity list using only the stored panel and panelist ids.
     */
    public void getSurveyActivity(LsCallback<List<SurveyActivity>> callback) {
        LsServiceCall.ServiceCallCreator<LsResponse<List<SurveyActivity>>> callCreator =
                new LsServiceCall.ServiceCallCreator<LsResponse<List<SurveyActivity>>>() {
                    @Override
                    public Call<LsResponse<List<SurveyActivity>>> createServiceCall() {
                        UserProfile loggedInUserProfile = RegistrationManager.getLoggedInUserProfile(context);
                        return mobileServicesApi.getSurveyActivity(loggedInUserProfile.getPanelId(), loggedInUserProfile.getPanelistId());
                    }
                };

        createLsServiceCall(callCreator, callback)
                .addPreCheck(new LoggedInUserPreCheck())
                .makeRequest();
    }

    /**
     * Searches for surveys near a point. distance and maxResults must be non-null because they are
     * unboxed for the comparisons below, and surveyType must be non-null because getLsApiValue is
     * called on it.
     */
    public void getLocationSurveys(final Double latitude,
                                   final Double longitude,
                                   final SurveyType surveyType,
                                   final Double distance,
                                   final Integer maxResults,
                                   final LsCallback<List<LocationSurvey>> lsCallback) {
        LsServiceCall.ServiceCallCreator<LsResponse<List<LocationSurvey>>> callCreator =
                new LsServiceCall.ServiceCallCreator<LsResponse<List<LocationSurvey>>>() {
                    @Override
                    public Call<LsResponse<List<LocationSurvey>>> createServiceCall() {
                        UserProfile loggedInUserProfile = RegistrationManager.getLoggedInUserProfile(context);
                        // Non-positive limits become null. A distance of 2.5 is sent as 2.5, but 0
                        // or -1 is sent as null. A maxResults of 10 is sent as is, but 0 is sent
                        // as null.
                        return mobileServicesApi.getLocationSurveys(loggedInUserProfile.getPanelId(),
                                loggedInUserProfile.getPanelistId(),
                                longitude,
                                latitude,
                                surveyType.getLsApiValue(),
                                distance > 0 ? distance : null,
                                maxResults > 0 ? maxResults : null,
                                loggedInUserProfile.getDeviceGtmType(),
                                loggedInUserProfile.getDeviceCameraCapable(),
                                loggedInUserProfile.getDeviceFlashCapable());
                    }
                };

        createLsServiceCall(callCreator, lsCallback)
                .addPreCheck(new LoggedInUserPreCheck())
                .makeRequest();
    }

    /**
     * Sends the whole list of geolocation events in one request body, together with the stored
     * panel and panelist ids and the KMF id from KmfSdk.
     */
    public void registerGeolocationEvents(final List<GeolocationEvent> geolocationEvents, final LsCallback<String> lsCallback) {
        LsServiceCall.ServiceCallCreator<LsResponse<String>> callCreator = new LsServiceCall.ServiceCallCreator<LsResponse<String>>() {
            @Override
            public Call<LsResponse<String>> createServiceCall() {
                UserProfile loggedInUserProfile = RegistrationManager.getLoggedInUserProfile(context);
                RegisterGeolocationEventsRequest requestBody = new RegisterGeolocationEventsRequest(
                        loggedInUserProfile.getPanelId(),
                        loggedInUserProfile.getPanelistId(),
                        KmfSdk.getInstance(context).getKmfId(),
                        geolocationEvents);
                return mobileServicesApi.registerGeolocationEvents(requestBody);
            }
        };

        // Adds KmfInitializedPreCheck before LoggedInUserPreCheck. It is the only call in this
        // class with a KMF pre-check, which matches the KmfSdk lookup in its creator.
        createLsServiceCall(callCreator, lsCallback)
                .addPreCheck(new KmfInitializedPreCheck())
                .addPreCheck(new LoggedInUserPreCheck())
                .makeRequest();
    }
}
