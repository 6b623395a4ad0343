/*
 * Wraps the user account requests: profile fetch and update, earnings, opportunities,
 * achievements, hit-or-miss info and the perks login. Each method builds a ServiceCallCreator that
 * reads the stored UserProfile when createServiceCall runs, passes it with the callback to
 * createLsServiceCall, adds pre-checks and calls makeRequest. The two profile methods also attach
 * a success hook. That hook writes the result into PersistenceManager and sends an
 * EVENT_PROFILE_UPDATE intent through LocalBroadcastManager.
 */
package com.gardenex.lightspeedsdk.manager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.gardenex.kmfsdk.KmfSdk;
import com.gardenex.lightspeedsdk.LsCallback;
import com.gardenex.lightspeedsdk.model.EarningInformation;
import com.gardenex.lightspeedsdk.model.HitOrMissInfo;
import com.gardenex.lightspeedsdk.model.Opportunities;
import com.gardenex.lightspeedsdk.model.PanelistAchievementHistory;
import com.gardenex.lightspeedsdk.model.PanelistAchievementSummary;
import com.gardenex.lightspeedsdk.model.PerksUrl;
import com.gardenex.lightspeedsdk.model.ProfileUpdateRequest;
import com.gardenex.lightspeedsdk.model.ProfileUpdateResponse;
import com.gardenex.lightspeedsdk.model.UserProfile;
import com.gardenex.lightspeedsdk.model.UserProfileWithCredentials;
import com.gardenex.lightspeedsdk.net.LsResponse;
import com.gardenex.lightspeedsdk.net.precheck.KmfInitializedPreCheck;
import com.gardenex.lightspeedsdk.net.precheck.LoggedInUserPreCheck;
import com.gardenex.lightspeedsdk.persistence.PersistenceManager;

import retrofit2.Call;

/**
 * Responsible for all user related api calls.
 */

public class UserManager extends BaseManager {

    /**
     * Action string of the intent sent through LocalBroadcastManager after a profile change;
     * receivers must register for this same string.
     */
    public static final String EVENT_PROFILE_UPDATE = "eventProfileUpdate";

    public UserManager(Context context) {
        super(context);
    }

    /**
     * Fetches the panelist profile with credentials, which needs both the KMF id and the stored
     * panelist and panel ids.
     */
    public void getPanelistProfile(LsCallback<UserProfileWithCredentials> callback) {
        LsServiceCall.ServiceCallCreator<LsResponse<UserProfileWithCredentials>> callCreator =
                new LsServiceCall.ServiceCallCreator<LsResponse<UserProfileWithCredentials>>() {
                    @Override
                    public Call<LsResponse<UserProfileWithCredentials>> createServiceCall() {
                        // The KMF id comes from the KmfSdk instance for this context and is read
                        // next to the stored profile.
                        UserProfile userProfile = RegistrationManager.getLoggedInUserProfile(context);
                        return mobileServicesApi.getPanelistProfile(KmfSdk.getInstance(context).getKmfId(),
                                userProfile.getPanelistId(),
                                userProfile.getPanelId());
                    }
                };

        // The chain adds the KMF pre-check, then the logged-in user check, then the success hook,
        // and makeRequest comes last.
        createLsServiceCall(callCreator, callback)
                .addPreCheck(new KmfInitializedPreCheck())
                .addPreCheck(new LoggedInUserPreCheck())
                .addSuccessHook(new LsServiceCall.SuccessHook<UserProfileWithCredentials>() {
                    @Override
                    public void execute(UserProfileWithCredentials panelistProfile) {
                        // The stored profile is read and compared before saveUserProfile runs, so
                        // the comparison is against what was held before this response. The
                        // broadcast fires only when equals reports a difference, but the save
                        // happens on every success.
                        UserProfile currentUserProfile = RegistrationManager.getLoggedInUserProfile(context);
                        // Broadcast an event if profile info has changed
                        if (!currentUserProfile.equals(panelistProfile)) {
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(EVENT_PROFILE_UPDATE));
                        }
                        PersistenceManager.saveUserProfile(context, panelistProfile);
                    }
                })
                .makeRequest();
    }

    /**
     * Sends every field of the update request, including the password and address fields, with the
     * stored panelist and panel ids.
     */
    public void updatePanelistProfile(final ProfileUpdateRequest profileUpdateRequest, LsCallback<ProfileUpdateResponse> callback) {
        LsServiceCall.ServiceCallCreator<LsResponse<ProfileUpdateResponse>> callCreator = new LsServiceCall.ServiceCallCreator<LsResponse<ProfileUpdateResponse>>() {
            @Override
            public Call<LsResponse<ProfileUpdateResponse>> createServiceCall() {
                UserProfile currentUserProfile = RegistrationManager.getLoggedInUserProfile(context);
                return mobileServicesApi.updatePanelistProfile(currentUserProfile.getPanelistId(),
                        currentUserProfile.getPanelId(),
                        profileUpdateRequest.getFirstName(),
                        profileUpdateRequest.getLastName(),
                        profileUpdateRequest.getPassword(),
                        profileUpdateRequest.getZipCode(),
                        profileUpdateRequest.getCity(),
                        profileUpdateRequest.getState(),
                        profileUpdateRequest.getAddress1(),
                        profileUpdateRequest.getAddress2(),
                        profileUpdateRequest.getGender(),
                        profileUpdateRequest.getBirthDate());
            }
        };

        // No KMF pre-check is added here, and the creator reads no KMF id.
        createLsServiceCall(callCreator, callback)
                .addPreCheck(new LoggedInUserPreCheck())
                .addSuccessHook(new LsServiceCall.SuccessHook<ProfileUpdateResponse>() {
                    @Override
                    public void execute(ProfileUpdateResponse profileUpdateResponse) {
                        // The stored profile is updated from the request that was sent, not from
                        // profileUpdateResponse. The broadcast follows on every success, without
                        // comparing values.
                        PersistenceManager.updateUserProfile(context, profileUpdateRequest);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(EVENT_PROFILE_UPDATE));
                    }
                })
                .makeRequest();
    }

    /**
     * Requests earnings with the stored language and country ids as well as the panelist and panel
     * ids.
     */
    public void getUserEarningInformation(LsCallback<EarningInformation> callback) {
        LsServiceCall.ServiceCallCreator<LsResponse<EarningInformation>> callCreator = new LsServiceCall.ServiceCallCreator<LsResponse<EarningInformation>>() {
            @Override
            public Call<LsResponse<EarningInformation>> createServiceCall() {
                UserProfile userProfile = RegistrationManager.getLoggedInUserProfile(context);
                return mobileServicesApi.getUserEarningInformation(userProfile.getPanelistId(), userProfile.getPanelId(), userProfile.getLanguageId(), userProfile.getCountryId());
            }
        };

        createLsServiceCall(callCreator, callback)
                .addPreCheck(new LoggedInUserPreCheck())
                .makeRequest();
    }

    /**
     * requestAll must be non-null because it is unboxed; true is sent as 1 and false as 0.
     */
    public void getOpportunities(final Boolean requestAll, LsCallback<Opportunities> callback) {
        LsServiceCall.ServiceCallCreator<LsResponse<Opportunities>> callCreator =
                new LsServiceCall.ServiceCallCreator<LsResponse<Opportunities>>() {
                    @Override
                    public Call<LsResponse<Opportunities>> createServiceCall() {
                        UserProfile userProfile = RegistrationManager.getLoggedInUserProfile(context);
                        return mobileServicesApi.getOpportunities(userProfile.getPanelistId(), userProfile.getPanelId(), requestAll ? 1 : 0);
                    }
                };

        createLsServiceCall(callCreator, callback)
                .addPreCheck(new LoggedInUserPreCheck())
                .makeRequest();
    }

    /**
     * Achievement history, achievement summary and hit-or-miss info share this shape and send only
     * the panelist and panel ids.
     */
    public void getAchievementHistory(LsCallback<PanelistAchievementHistory> callback) {
        LsServiceCall.ServiceCallCreator<LsResponse<PanelistAchievementHistory>> callCreator =
                new LsServiceCall.ServiceCallCreator<LsResponse<PanelistAchievementHistory>>() {
                    @Override
                    public Call<LsResponse<PanelistAchievementHistory>> createServiceCall() {
                        UserProfile userProfile = RegistrationManager.getLoggedInUserProfile(context);
                        return mobileServicesApi.getAchievementHistory(userProfile.getPanelistId(), userProfile.getPanelId());
                    }
                };

        createLsServiceCall(callCreator, callback)
                .addPreCheck(new LoggedInUserPreCheck())
                .makeRequest();
    }

    public void getAchievementSummary(LsCallback<PanelistAchievementSummary> callback) {
        LsServiceCall.ServiceCallCreator<LsResponse<PanelistAchievementSummary>> callCreator =
                new LsServiceCall.ServiceCallCreator<LsResponse<PanelistAchievementSummary>>() {
                    @Override
                    public Call<LsResponse<PanelistAchievementSummary>> createServiceCall() {
                        UserProfile userProfile = RegistrationManager.getLoggedInUserProfile(context);
                        return mobileServicesApi.getAchievementSummary(userProfile.getPanelistId(), userProfile.getPanelId());
                    }
                };

        createLsServiceCall(callCreator, callback)
                .addPreCheck(new LoggedInUserPreCheck())
                .makeRequest();
    }

    public void getHitOrMissInfo(LsCallback<HitOrMissInfo> callback) {
        LsServiceCall.ServiceCallCreator<LsResponse<HitOrMissInfo>> callCreator =
                new LsServiceCall.ServiceCallCreator<LsResponse<HitOrMissInfo>>() {
                    @Override
                    public Call<LsResponse<HitOrMissInfo>> createServiceCall() {
                        UserProfile userProfile = RegistrationManager.getLoggedInUserProfile(context);
                        return mobileServicesApi.getHitOrMissInfo(userProfile.getPanelistId(), userProfile.getPanelId());
                    }
                };

        createLsServiceCall(callCreator, callback)
                .addPreCheck(new LoggedInUserPreCheck())
                .makeRequest();
    }

    /**
     * Sends totalPoints with the stored country, language, email, address and name fields. All of
     * them come from the profile copy read when createServiceCall runs.
     */
    public void perksLogin(final int totalPoints, LsCallback<PerksUrl> callback) {
        LsServiceCall.ServiceCallCreator<LsResponse<PerksUrl>> callCreator =
                new LsServiceCall.ServiceCallCreator<LsResponse<PerksUrl>>() {
                    @Override
                    public Call<LsResponse<PerksUrl>> createServiceCall() {
                        UserProfile userProfile = RegistrationManager.getLoggedInUserProfile(context);
                        return mobileServicesApi.perksLogin(userProfile.getPanelistId(),
                                userProfile.getPanelId(),
                                userProfile.getCountryId(),
                                userProfile.getLanguageId(),
                                userProfile.getEmail(),
                                totalPoints,
                                userProfile.getAddress1(),
                                userProfile.getAddress2(),
                                userProfile.getCity(),
                                userProfile.getState(),
                                userProfile.getFirstName(),
                                userProfile.getLastName());
                    }
                };

        createLsServiceCall(callCreator, callback)
                .addPreCheck(new LoggedInUserPreCheck())
                .makeRequest();
    }
}
