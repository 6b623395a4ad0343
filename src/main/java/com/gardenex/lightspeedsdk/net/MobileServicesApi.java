/*
 * Declares the main Retrofit service for the panel back end. Each method maps to one HTTP endpoint
 * whose relative path is resolved against the base URL of the Retrofit instance that creates it,
 * and its Call decodes the reply into an LsResponse envelope around the typed payload. Most calls
 * identify the user by a panelistId and panelId pair, some by panelistInfoId, and several send
 * deviceToken as generatedDeviceId. Nothing is sent until a Call is executed or enqueued, and each
 * Call instance can run only once.
 */
package com.gardenex.lightspeedsdk.net;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.gardenex.lightspeedsdk.model.Achievements;
import com.gardenex.lightspeedsdk.model.BasicUserInfo;
import com.gardenex.lightspeedsdk.model.CompletedSurveyInformation;
import com.gardenex.lightspeedsdk.model.CookiesStatus;
import com.gardenex.lightspeedsdk.model.CountryLanguages;
import com.gardenex.lightspeedsdk.model.DeviceService;
import com.gardenex.lightspeedsdk.model.EarningInformation;
import com.gardenex.lightspeedsdk.model.HitOrMissInfo;
import com.gardenex.lightspeedsdk.model.LocationSurvey;
import com.gardenex.lightspeedsdk.model.NotificationSet;
import com.gardenex.lightspeedsdk.model.Opportunities;
import com.gardenex.lightspeedsdk.model.PanelistAchievementHistory;
import com.gardenex.lightspeedsdk.model.PanelistAchievementSummary;
import com.gardenex.lightspeedsdk.model.PerksUrl;
import com.gardenex.lightspeedsdk.model.ProfileUpdateResponse;
import com.gardenex.lightspeedsdk.model.QuestionList;
import com.gardenex.lightspeedsdk.model.SingleAchievement;
import com.gardenex.lightspeedsdk.model.Survey;
import com.gardenex.lightspeedsdk.model.SurveyActivity;
import com.gardenex.lightspeedsdk.model.SurveyCompletionStatus;
import com.gardenex.lightspeedsdk.model.SurveyInfo;
import com.gardenex.lightspeedsdk.model.SurveyReservation;
import com.gardenex.lightspeedsdk.model.SurveyStart;
import com.gardenex.lightspeedsdk.model.SweepsResults;
import com.gardenex.lightspeedsdk.model.Tile;
import com.gardenex.lightspeedsdk.model.UserProfileWithCredentials;
import com.gardenex.lightspeedsdk.net.request.RegisterGeolocationEventsRequest;

import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface MobileServicesApi {

    @FormUrlEncoded
    @POST("Registration")
    Call<LsResponse<UserProfileWithCredentials>> register(@Query("firstName") @NonNull String firstName,
                                                          @Query("lastName") @NonNull String lastName,
                                                          @Query("email") @NonNull String email,
                                                          @Field("password") @NonNull String password,
                                                          @Query("gender") @NonNull Integer gender,
                                                          @Query("zipCode") @NonNull String zipCode,
                                                          @Query("birthDate") @NonNull String birthDate,
                                                          @Query("countryCode") @NonNull String countryCode,
                                                          @Query("languageCode") @NonNull String languageCode,
                                                          @Query("generatedDeviceId") @NonNull String deviceToken);

    /**
     * Email and password go in the form body, while the device token stays in the query string.
     */
    @FormUrlEncoded
    @POST("Login")
    Call<LsResponse<UserProfileWithCredentials>> login(@Field("email") @NonNull String email,
                                                       @Field("password") @NonNull String password,
                                                       @Query("generatedDeviceId") @NonNull String deviceToken);

    /**
     * This method is not form-encoded, so every value goes into the URL query, accessToken
     * included, and the POST has no body of its own.
     */
    @POST("SocialLogin")
    Call<LsResponse<UserProfileWithCredentials>> socialLogin(@Query("isSiteUID") @NonNull Boolean isSiteUID,
                                                             @Query("gigyaId") @NonNull String gigyaId,
                                                             @Query("provider") @NonNull String provider,
                                                             @Query("providerUId") @NonNull String providerUId,
                                                             @Query("email") @NonNull String email,
                                                             @Query("accessToken") @NonNull String accessToken,
                                                             @Query("firstName") @NonNull String firstName,
                                                             @Query("lastName") @NonNull String lastName,
                                                             @Query("countryCode") @NonNull String countryCode,
                                                             @Query("languageCode") @NonNull String languageCode,
                                                             @Query("generatedDeviceId") @NonNull String deviceToken);

    /**
     * The reply payload is a SingleAchievement, not a profile, and the account link is identified
     * by gigyaId, provider and providerUId.
     */
    @POST("SocialLink")
    Call<LsResponse<SingleAchievement>> socialLink(@Query("panelistId") @NonNull Long panelistId,
                                                   @Query("panelId") @NonNull Long panelId,
                                                   @Query("gigyaId") @NonNull String gigyaId,
                                                   @Query("provider") @NonNull String provider,
                                                   @Query("providerUId") @NonNull String providerUId,
                                                   @Query("accessToken") @NonNull String accessToken);

    /**
     * Only the provider name identifies which link to drop, and no token is sent.
     */
    @POST("SocialUnlink")
    Call<LsResponse<String>> socialUnlink(@Query("panelistId") @NonNull Long panelistId,
                                          @Query("panelId") @NonNull Long panelId,
                                          @Query("provider") @NonNull String provider);

    /**
     * This is a GET, and the address is sent as the query key panelistEmail.
     */
    @GET("PasswordReset")
    Call<LsResponse<String>> resetPassword(@Query("panelistEmail") @NonNull String email);

    @POST("Logout")
    Call<LsResponse<String>> logout(@Query("panelistInfoId") @NonNull Long panelistInfoId,
                                    @Query("generatedDeviceId") @NonNull String deviceToken,
                                    @Header("X-ACCESS-TOKEN") String accessToken);

    /**
     * Takes no parameters and needs no panelist identity.
     */
    @GET("CountryLanguageList")
    Call<LsResponse<CountryLanguages>> getCountryLanguages();

    @POST("PerksLogin")
    Call<LsResponse<PerksUrl>> perksLogin(@Query("panelistId") @NonNull Long panelistId,
                                          @Query("panelId") @NonNull Long panelId,
                                          @Query("countryId") @NonNull Integer countryId,
                                          @Query("languageId") @NonNull Integer languageId,
                                          @Query("email") @NonNull String email,
                                          @Query("totalPoints") @NonNull Integer totalPoints,
                                          @Query("address1") @Nullable String address1,
                                          @Query("address2") @Nullable String address2,
                                          @Query("city") @Nullable String city,
                                          @Query("state") @Nullable String state,
                                          @Query("firstName") @NonNull String firstName,
                                          @Query("lastName") @NonNull String lastName);

    /**
     * All three values are required, and the reply uses the same payload type as login and
     * register.
     */
    @GET("PanelistProfile")
    Call<LsResponse<UserProfileWithCredentials>> getPanelistProfile(@Query("generatedDeviceId") @NonNull String deviceToken,
                                                                    @Query("panelistId") @NonNull Long panelistId,
                                                                    @Query("panelId") @NonNull Long panelId);

    @FormUrlEncoded
    @PUT("PanelistProfile")
    Call<LsResponse<ProfileUpdateResponse>> updatePanelistProfile(@Field("panelistId") @NonNull Long panelistId,
                                                                  @Field("panelId") @NonNull Long panelId,
                                                                  @Field("firstName") @Nullable String firstName,
                                                                  @Field("lastName") @Nullable String lastName,
                                                                  @Field("password") @Nullable String password,
                                                                  @Field("zipCode") @Nullable String zipCode,
                                                                  @Field("city") @Nullable String city,
                                                                  @Field("state") @Nullable String state,
                                                                  @Field("address1") @Nullable String address1,
                                                                  @Field("address2") @Nullable String address2,
                                                                  @Field("gender") @Nullable Integer gender,
                                                                  @Field("birthDate") @Nullable String birthdate);

    /**
     * Calls PanelistProfileByEmail and returns a BasicUserInfo payload, not a boolean, so the
     * caller decides from the reply whether the email is taken.
     */
    @GET("PanelistProfileByEmail")
    Call<LsResponse<BasicUserInfo>> isEmailRegistered(@Query("email") @NonNull String email);

    /**
     * Language and country are passed as numeric ids, not as the codes used at registration.
     */
    @GET("Booster")
    Call<LsResponse<EarningInformation>> getUserEarningInformation(@Query("panelistId") @NonNull Long panelistId,
                                                                   @Query("panelId") @NonNull Long panelId,
                                                                   @Query("languageId") @NonNull Integer languageId,
                                                                   @Query("countryId") @NonNull Integer countryId);

    /**
     * The fixed actionType query is part of the relative path, and Retrofit appends the annotated
     * parameters after it. For example, ids 5 and 2 give
     * PanelistAchievementHistory?actionType=SUMMARY&panelistId=5&panelId=2.
     */
    @GET("PanelistAchievementHistory?actionType=SUMMARY")
    Call<LsResponse<PanelistAchievementSummary>> getAchievementSummary(@Query("panelistId") @NonNull Long panelistId,
                                                                       @Query("panelId") @NonNull Long panelId);

    /**
     * Same endpoint as getAchievementSummary, but actionType=HISTORY, and the reply is decoded
     * into a different payload type.
     */
    @GET("PanelistAchievementHistory?actionType=HISTORY")
    Call<LsResponse<PanelistAchievementHistory>> getAchievementHistory(@Query("panelistId") @NonNull Long panelistId,
                                                                       @Query("panelId") @NonNull Long panelId);

    /**
     * locationEnabled is sent as an Integer, not a Boolean.
     */
    @GET("Opportunity")
    Call<LsResponse<Opportunities>> getOpportunities(@Query("panelistId") @NonNull Long panelistId,
                                                     @Query("panelId") @NonNull Long panelId,
                                                     @Query("locationEnabled") @NonNull Integer locationEnabled);

    @GET("HitOrMiss")
    Call<LsResponse<HitOrMissInfo>> getHitOrMissInfo(@Query("panelistId") @NonNull Long panelistId,
                                                     @Query("panelId") @NonNull Long panelId);

    /**
     * GET reads the cookie permission that setCookiesStatus writes with a POST to the same path.
     */
    @GET("CookieStatus")
    Call<LsResponse<CookiesStatus>> getCookiesStatus(@Query("panelistId") @NonNull Long panelistId,
                                                     @Query("panelId") @NonNull Long panelId);

    /**
     * permission is an Integer, and the device token ties the setting to this device.
     */
    @POST("CookieStatus")
    Call<LsResponse<String>> setCookiesStatus(@Query("panelistId") @NonNull Long panelistId,
                                              @Query("panelId") @NonNull Long panelId,
                                              @Query("permission") @NonNull Integer permission,
                                              @Query("generatedDeviceId") @NonNull String deviceToken);

    /**
     * The data field is a JSON array, decoded into List<Tile>.
     */
    @GET("Tile")
    Call<LsResponse<List<Tile>>> getTiles(@Query("panelistId") @NonNull Long panelistId,
                                          @Query("panelId") @NonNull Long panelId);

    /**
     * The os=ANDROID query is fixed in the path. The Java names differ from the query keys:
     * fcmToken is sent as deviceId and appInstanceId as advertiseId, and advertiseId is omitted
     * when null.
     */
    @POST("DeviceInfo?os=ANDROID")
    Call<LsResponse<String>> sendDeviceInfo(@Query("generatedId") @NonNull String generatedId,
                                            @Query("deviceId") @NonNull String fcmToken,
                                            @Query("advertiseId") @Nullable String appInstanceId);

    /**
     * Identifies the user by panelistInfoId rather than panelistId, together with panelId and the
     * device token.
     */
    @GET("PanelistDeviceService")
    Call<LsResponse<List<DeviceService>>> getDeviceServicesStates(@Query("panelistInfoId") @NonNull Long panelistInfoId,
                                                                  @Query("panelId") @NonNull Long panelId,
                                                                  @Query("generatedDeviceId") @NonNull String deviceToken);

    /**
     * Each entry of options becomes one extra query parameter after the named ones. Retrofit
     * rejects a null map, key or value with an IllegalArgumentException when it builds the
     * request.
     */
    @POST("PanelistDeviceService")
    Call<LsResponse<Achievements>> updateDeviceServicesStates(@Query("panelistInfoId") @NonNull Long panelistInfoId,
                                                              @Query("panelistId") @NonNull Long panelistId,
                                                              @Query("panelId") @NonNull Long panelId,
                                                              @Query("generatedDeviceId") @NonNull String deviceToken,
                                                              @QueryMap @NonNull Map<String, String> options);

    /**
     * Location and the device capability flags are optional, and each one is dropped from the URL
     * when null.
     */
    @GET("SurveyList")
    Call<LsResponse<List<Survey>>> getSurveys(@Query("panelId") @NonNull Long panelId,
                                              @Query("panelistId") @NonNull Long panelistId,
                                              @Query("latitude") @Nullable Double lat,
                                              @Query("longitude") @Nullable Double lng,
                                              @Query("gtmDeviceTypeId") @Nullable Integer gtmDeviceTypeId,
                                              @Query("cameraCapable") @Nullable Boolean cameraCapable,
                                              @Query("flashCapable") @Nullable Boolean flashCapable);

    /**
     * Needs the surveyId of a listed survey. The optional device capability parameters are the
     * same as in getSurveys.
     */
    @GET("SurveyInfo")
    Call<LsResponse<SurveyInfo>> getSurveyInfo(@Query("panelId") @NonNull Long panelId,
                                               @Query("panelistId") @NonNull Long panelistId,
                                               @Query("surveyId") @NonNull Long surveyId,
                                               @Query("gtmDeviceTypeId") @Nullable Integer gtmDeviceTypeId,
                                               @Query("cameraCapable") @Nullable Boolean cameraCapable,
                                               @Query("flashCapable") @Nullable Boolean flashCapable);

    /**
     * quotaId is required, while sampleId, isSamSample and resultType are optional. isSamSample is
     * sent as a String, not a Boolean.
     */
    @POST("SurveyReservation")
    Call<LsResponse<SurveyReservation>> reserveSurvey(@Query("panelId") @NonNull Long panelId,
                                                      @Query("panelistId") @NonNull Long panelistId,
                                                      @Query("surveyId") @NonNull Long surveyId,
                                                      @Query("quotaId") @NonNull Long quotaId,
                                                      @Query("sampleId") @Nullable Long sampleId,
                                                      @Query("isSamSample") @Nullable String isSamSample,
                                                      @Query("resultType") @Nullable String resultType);

    /**
     * The SurveyStart payload comes back from this call, and the coordinates and geoLocationId are
     * omitted when null.
     */
    @POST("SurveyStart")
    Call<LsResponse<SurveyStart>> surveyStart(@Query("panelId") @NonNull Long panelId,
                                              @Query("panelistId") @NonNull Long panelistId,
                                              @Query("surveyId") @NonNull Long surveyId,
                                              @Query("latitude") @Nullable Double lat,
                                              @Query("longitude") @Nullable Double lng,
                                              @Query("geoLocationId") @Nullable Integer geoLocationId);

    /**
     * The enum status becomes a query string through Retrofit's string conversion, which defaults
     * to toString(), and it is omitted when null. surveyStartTrackId is an Integer, while the
     * panelist id is a Long.
     */
    @POST("SurveyComplete")
    Call<LsResponse<String>> surveyComplete(@Query("surveyStartTrackId") @NonNull Integer surveyStartTrackId,
                                            @Query("panelistInfoId") @NonNull Long panelistInfoId,
                                            @Query("surveyStatus") @Nullable SurveyCompletionStatus surveyPingbackStatus);

    /**
     * The reply is decoded into a List<SurveyActivity>.
     */
    @GET("SurveyActivity")
    Call<LsResponse<List<SurveyActivity>>> getSurveyActivity(@Query("panelId") @NonNull Long panelId,
                                                                  @Query("panelistId") @NonNull Long panelistId);

    /**
     * This is a separate endpoint (CompleteSurvey) from surveyComplete (SurveyComplete), and it is
     * keyed by studyId with validation and status codes. errorOnDup is sent as a String and
     * omitted when null.
     */
    @POST("CompleteSurvey")
    Call<LsResponse<CompletedSurveyInformation>> completeSurvey(@Query("panelId") @NonNull Long panelId,
                                                                @Query("panelistId") @NonNull Long panelistId,
                                                                @Query("studyId") @NonNull Long studyId,
                                                                @Query("validationCode") @NonNull String validationCode,
                                                                @Query("statusCode") @NonNull String statusCode,
                                                                @Query("sasCode") @Nullable String sasCode,
                                                                @Query("qryString") @Nullable String qryString,
                                                                @Query("errorOnDup") @Nullable String errorOnDup);

    /**
     * The positional order is longitude then latitude, the reverse of getSurveys and surveyStart,
     * so swapped arguments would still build a valid request. Both values are required here.
     */
    @GET("GeolocationSurveyList")
    Call<LsResponse<List<LocationSurvey>>> getLocationSurveys(@Query("panelId") @NonNull Long panelId,
                                                              @Query("panelistId") @NonNull Long panelistId,
                                                              @Query("longitude") @NonNull Double lng,
                                                              @Query("latitude") @NonNull Double lat,
                                                              @Query("surveyType") @Nullable String surveyType,
                                                              @Query("boundingBox") @Nullable Double boundingBox,
                                                              @Query("maxResults") @Nullable Integer maxResults,
                                                              @Query("gtmDeviceTypeId") @Nullable Integer gtmDeviceTypeId,
                                                              @Query("cameraCapable") @Nullable Boolean cameraCapable,
                                                              @Query("flashCapable") @Nullable Boolean flashCapable);

    /**
     * The request object is serialized by the Retrofit converter as the POST body, and no query
     * parameters are added.
     */
    @POST("GeofenceTracker")
    Call<LsResponse<String>> registerGeolocationEvents(@Body RegisterGeolocationEventsRequest request);


    /**
     * Keyed only by panel and country, with no panelist identity.
     */
    @GET("SweepsWinners")
    Call<LsResponse<SweepsResults>> getSweepsResults(@Query("panelId") @NonNull Long panelId,
                                                     @Query("countryId") @NonNull Integer countryId);

    /**
     * restartChallenge is an Integer, and both it and questionType are omitted when null.
     */
    @GET("QuestionList")
    Call<LsResponse<QuestionList>> getQuestions(@Query("panelistId") @NonNull Long panelistId,
                                                        @Query("panelId") @NonNull Long panelId,
                                                        @Query("languageId") @NonNull Integer languageId,
                                                        @Query("countryId") @NonNull Integer countryId,
                                                        @Query("restartChallenge") @Nullable Integer restartChallenge,
                                                        @Query("questionType") @Nullable String questionType);

    /**
     * Both maps are appended to the same query string after the named parameters, first
     * questionIds and then answerCodes, using the caller's own keys. A key present in both maps is
     * sent twice, and null keys or values are rejected as in updateDeviceServicesStates.
     */
    @POST("QuestionAnswer")
    Call<LsResponse<SingleAchievement>> submitAnswers(@Query("panelistId") @NonNull Long panelistId,
                                                              @Query("panelId") @NonNull Long panelId,
                                                              @QueryMap @NonNull Map<String, Integer> questionIds,
                                                              @QueryMap @NonNull Map<String, String> answerCodes,
                                                              @Query("answerType") @NonNull String answerType,
                                                              @Query("lastQuestion") @Nullable Boolean lastQuestion,
                                                              @Query("redeemCredit") @Nullable Boolean redeemCredit);

    /**
     * The payload is decoded into a Set, so elements that are equal under NotificationSet's equals
     * appear only once.
     */
    @GET("NotificationPendingList")
    Call<LsResponse<Set<NotificationSet>>> getPendingNotifications(@Query("panelistId") @NonNull Long panelistId,
                                                                @QueryMap @NonNull Map<String, String> queryMap);

    /**
     * Each entry in notificationIds becomes one query parameter with a Long value, followed by the
     * entries of queryMap.
     */
    @POST("NotificationSeenList")
    Call<LsResponse<String>> markNotificationsAsSeen(@Query("panelistId") @NonNull Long panelistId,
                                                 @QueryMap @NonNull Map<String, Long> notificationIds,
                                                 @QueryMap @NonNull Map<String, String> queryMap);
}
