/*
 * Manages the signed-in user of the SDK. It sends registration, login, social login, link and
 * unlink, password reset and logout requests through the service-call builder inherited from
 * BaseManager, and keeps local state in step with them. The three login-type calls share
 * LoginSuccessHook, which stores the returned profile, drops any stored session-terminated reason
 * and broadcasts EVENT_LOGIN. Being logged in means only that PersistenceManager holds a profile,
 * so clearUser ends the session locally by wiping the profile and credentials and broadcasting
 * EVENT_LOGOUT. A session-terminated reason stays in shared preferences from terminateUserSession
 * until the next login or the first readSessionTerminatedReason call.
 */
package com.gardenex.lightspeedsdk.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.gardenex.kmfsdk.KmfSdk;
import com.gardenex.lightspeedsdk.LsCallback;
import com.gardenex.lightspeedsdk.model.BasicUserInfo;
import com.gardenex.lightspeedsdk.model.CountryLanguages;
import com.gardenex.lightspeedsdk.model.ProfileUpdateRequest;
import com.gardenex.lightspeedsdk.model.SingleAchievement;
import com.gardenex.lightspeedsdk.model.UserProfile;
import com.gardenex.lightspeedsdk.model.UserProfileWithCredentials;
import com.gardenex.lightspeedsdk.model.UserSessionTerminatedReason;
import com.gardenex.lightspeedsdk.net.LsAuthHelper;
import com.gardenex.lightspeedsdk.net.LsResponse;
import com.gardenex.lightspeedsdk.net.precheck.KmfInitializedPreCheck;
import com.gardenex.lightspeedsdk.net.precheck.LoggedInUserPreCheck;
import com.gardenex.lightspeedsdk.persistence.PersistenceManager;

import retrofit2.Call;

public class RegistrationManager extends BaseManager {

    private static final String TAG = "RegistrationManager";

    /**
     * Local broadcast actions: EVENT_LOGIN is sent by LoginSuccessHook after the profile is saved,
     * and EVENT_LOGOUT is sent by clearUser after the profile and credentials are removed.
     */
    public static final String EVENT_LOGIN = "eventLogin";
    public static final String EVENT_LOGOUT = "eventLogout";
    public static final String EVENT_ACCESS_KEY_UPDATE = "eventAccessKeyUpdate";

    public RegistrationManager(Context context) {
        super(context);
    }

    public static RegistrationManager createInstance(Context context) {
        return new RegistrationManager(context);
    }

    /**
     * Static form for callers that have only a Context; it returns null when no profile is stored,
     * which is exactly the condition isLoggedIn tests.
     */
    public static UserProfile getLoggedInUserProfile(Context context) {
        return PersistenceManager.getUserProfile(context);
    }

    public UserProfile getLoggedInUserProfile() {
        return PersistenceManager.getUserProfile(context);
    }

    public static boolean isLoggedIn(Context context) {
        return PersistenceManager.getUserProfile(context) != null;
    }

    public boolean isLoggedIn() {
        return PersistenceManager.getUserProfile(context) != null;
    }

    /**
     * The Call is built at once and carries no user or device id, and no pre-checks or success
     * hooks are attached.
     */
    public void getCountryLanguages(LsCallback<CountryLanguages> lsCallback) {
        Call<LsResponse<CountryLanguages>> getCountryLanguagesCall = mobileServicesApi.getCountryLanguages();

        createLsServiceCall(getCountryLanguagesCall, lsCallback)
            .makeRequest();
    }

    public void isEmailRegistered(String email, final LsCallback<BasicUserInfo> lsCallback) {
        Call<LsResponse<BasicUserInfo>> isEmailRegisteredCall = mobileServicesApi.isEmailRegistered(email);

        createLsServiceCall(isEmailRegisteredCall, lsCallback)
            .makeRequest();
    }

    public void register(final String firstName, final String lastName,
                         final String email, final String password, final Integer gender,
                         final String zipCode, final String birthDate, final String countryCode,
                         final String languageCode, final LsCallback<UserProfileWithCredentials> lsCallback) {

        // The Call is deferred through a creator, so getKmfId() is read when the builder asks for
        // the call rather than when register is invoked; every request here that needs that id or
        // the stored user follows this pattern.
        LsServiceCall.ServiceCallCreator<LsResponse<UserProfileWithCredentials>> serviceCallCreator =
            new LsServiceCall.ServiceCallCreator<LsResponse<UserProfileWithCredentials>>() {
                @Override
                public Call<LsResponse<UserProfileWithCredentials>> createServiceCall() {
                    return mobileServicesApi.register(firstName, lastName, email, password, gender, zipCode,
                        birthDate, countryCode, languageCode, KmfSdk.getInstance(context).getKmfId());
                }
            };

        // On success LoginSuccessHook stores the returned user, so a successful registration also
        // leaves the user logged in locally.
        createLsServiceCall(serviceCallCreator, lsCallback)
            .addPreCheck(new KmfInitializedPreCheck())
            .addSuccessHook(new LoginSuccessHook(context))
            .makeRequest();
    }

    /**
     * Follows the same flow as register: a deferred call, the same pre-check, and LoginSuccessHook
     * to persist the returned profile and credentials.
     */
    public void login(final String email, final String password, final LsCallback<UserProfileWithCredentials> lsCallback) {
        LsServiceCall.ServiceCallCreator<LsResponse<UserProfileWithCredentials>> serviceCallCreator =
            new LsServiceCall.ServiceCallCreator<LsResponse<UserProfileWithCredentials>>() {
                @Override
                public Call<LsResponse<UserProfileWithCredentials>> createServiceCall() {
                    return mobileServicesApi.login(email, password, KmfSdk.getInstance(context).getKmfId());
                }
            };

        createLsServiceCall(serviceCallCreator, lsCallback)
                .addPreCheck(new KmfInitializedPreCheck())
                .addSuccessHook(new LoginSuccessHook(context))
                .makeRequest();
    }

    /**
     * All the social identity values are passed to the API unchanged; the flow after that matches
     * login.
     */
    public void socialLogin(final Boolean isSiteUid, final String gigyaId, final String provider, final String providerUid,
                            final String email, final String accessToken, final String firstName, final String lastName, final String countryCode,
                            final String languageCode, final LsCallback<UserProfileWithCredentials> lsCallback) {

        LsServiceCall.ServiceCallCreator<LsResponse<UserProfileWithCredentials>> serviceCallCreator =
            new LsServiceCall.ServiceCallCreator<LsResponse<UserProfileWithCredentials>>() {
                @Override
                public Call<LsResponse<UserProfileWithCredentials>> createServiceCall() {
                    return mobileServicesApi.socialLogin(isSiteUid, gigyaId, provider, providerUid, email, accessToken, firstName, lastName,
                            countryCode, languageCode, KmfSdk.getInstance(context).getKmfId());
                }
            };

        createLsServiceCall(serviceCallCreator, lsCallback)
                .addPreCheck(new KmfInitializedPreCheck())
                .addSuccessHook(new LoginSuccessHook(context))
                .makeRequest();

    }

    /**
     * Shared by register, login and socialLogin. The profile is saved first so that EVENT_LOGIN
     * receivers see isLoggedIn() as true, and any reason left by an earlier terminateUserSession
     * is removed so readSessionTerminatedReason does not report it for the new session.
     */
    public static class LoginSuccessHook implements LsServiceCall.SuccessHook<UserProfileWithCredentials> {
        private Context context;

        public LoginSuccessHook(Context context) {
            this.context = context;
        }

        @Override
        public void execute(UserProfileWithCredentials userProfile) {
            PersistenceManager.saveUserProfile(context, userProfile);
            // A new RegistrationManager is created only to reach the package-private clearer,
            // because this static hook holds no manager.
            new RegistrationManager(context).clearSessionTerminatedReason();
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(EVENT_LOGIN));
        }
    }

    public void socialLink(final String gigyaId, final String provider, final String providerUid,
                            final String accessToken, final LsCallback<SingleAchievement> lsCallback) {
        LsServiceCall.ServiceCallCreator<LsResponse<SingleAchievement>> serviceCallCreator =
                new LsServiceCall.ServiceCallCreator<LsResponse<SingleAchievement>>() {
                    @Override
                    public Call<LsResponse<SingleAchievement>> createServiceCall() {
                        // The stored profile is read when the creator runs, not when socialLink is
                        // called, and a logged-in-user pre-check is registered with the call.
                        UserProfile user = getLoggedInUserProfile();
                        return mobileServicesApi.socialLink(user.getPanelistId(), user.getPanelId(), gigyaId, provider, providerUid, accessToken);
                    }
                };

        createLsServiceCall(serviceCallCreator, lsCallback)
                .addPreCheck(new LoggedInUserPreCheck())
                .addSuccessHook(new LsServiceCall.SuccessHook<SingleAchievement>() {
                    @Override
                    public void execute(SingleAchievement singleAchievement) {
                        // The update request sets only the fbLinked flag to true, and it is passed
                        // to PersistenceManager as the success hook of the link call.
                        ProfileUpdateRequest profileUpdate = new ProfileUpdateRequest();
                        profileUpdate.setFbLinked(true);
                        PersistenceManager.updateUserProfile(context, profileUpdate);
                    }
                })
                .makeRequest();
    }

    public void socialUnlink(final String provider, final LsCallback<String> lsCallback) {
        LsServiceCall.ServiceCallCreator<LsResponse<String>> serviceCallCreator =
                new LsServiceCall.ServiceCallCreator<LsResponse<String>>() {
                    @Override
                    public Call<LsResponse<String>> createServiceCall() {
                        UserProfile user = getLoggedInUserProfile();
                        return mobileServicesApi.socialUnlink(user.getPanelistId(), user.getPanelId(), provider);
                    }
                };

        createLsServiceCall(serviceCallCreator, lsCallback)
                .addPreCheck(new LoggedInUserPreCheck())
                .addSuccessHook(new LsServiceCall.SuccessHook<String>() {
                    @Override
                    public void execute(String response) {
                        // This is the unlink counterpart of the socialLink hook and sets fbLinked
                        // back to false.
                        ProfileUpdateRequest profileUpdate = new ProfileUpdateRequest();
                        profileUpdate.setFbLinked(false);
                        PersistenceManager.updateUserProfile(context, profileUpdate);
                    }
                })
                .makeRequest();

    }

    public void resetPassword(String panelistEmail, LsCallback<String> lsCallback) {
        Call<LsResponse<String>> serviceCall = mobileServicesApi.resetPassword(panelistEmail);

        createLsServiceCall(serviceCall, lsCallback)
            .makeRequest();
    }

    public String getUserAccessKey() {
        return LsAuthHelper.getAccessKey(context);
    }

    /**
     * When no profile is stored, success is reported with an empty string and no request is made.
     */
    public void logout(LsCallback<String> lsCallback) {
        if (!isLoggedIn()) {
            lsCallback.onSuccess("");
        } else {
            // The key and id are captured before clearUser runs below, so the deferred creator
            // does not depend on persisted state that is about to be wiped.
            final String accessKey = LsAuthHelper.getAccessKey(context);
            final Long panelistInfoId = getLoggedInUserProfile().getPanelistInfoId();

            LsServiceCall.ServiceCallCreator<LsResponse<String>> serviceCallCreator =
                new LsServiceCall.ServiceCallCreator<LsResponse<String>>() {
                    @Override
                    public Call<LsResponse<String>> createServiceCall() {
                        return mobileServicesApi.logout(panelistInfoId, KmfSdk.getInstance(context).getKmfId(), accessKey);
                    }
                };

            createLsServiceCall(serviceCallCreator, lsCallback)
                .addPreCheck(new KmfInitializedPreCheck())
                .makeRequest();

            // Local data is cleared once makeRequest returns, and this method does not make the
            // clearing depend on the server's response.
            clearUser();
            clearSessionTerminatedReason();
        }
    }

    /**
     * Profile and credentials are removed before EVENT_LOGOUT is sent, so receivers already see a
     * logged-out state.
     */
    void clearUser() {
        PersistenceManager.clearUserProfile(context);
        LsAuthHelper.clearCredentials(context);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(EVENT_LOGOUT));
    }

    /**
     * The reason is written before clearUser so that it is readable by the time EVENT_LOGOUT
     * receivers run.
     */
    void terminateUserSession(UserSessionTerminatedReason userSessionTerminatedReason) {
        setSessionTerminatedReason(userSessionTerminatedReason);
        clearUser();
    }

    /**
     * reason must be non-null, since its getters are called directly. apply() updates the
     * in-memory preferences at once and writes them to disk in the background.
     */
    void setSessionTerminatedReason(UserSessionTerminatedReason reason) {
        PersistenceManager.getSharedPref(context).edit()
            .putInt(PersistenceManager.SESSION_TERMINATED_REASON_CODE, reason.getReasonCode())
            .putString(PersistenceManager.SESSION_TERMINATED_REASON_DESCRIPTION, reason.getReasonDescription())
            .apply();
    }

    void clearSessionTerminatedReason() {
        PersistenceManager.getSharedPref(context).edit()
            .remove(PersistenceManager.SESSION_TERMINATED_REASON_CODE)
            .remove(PersistenceManager.SESSION_TERMINATED_REASON_DESCRIPTION)
            .apply();
    }

    public UserSessionTerminatedReason readSessionTerminatedReason() {
        UserSessionTerminatedReason reason = null;
        SharedPreferences sharedPref = PersistenceManager.getSharedPref(context);
        if (sharedPref.contains(PersistenceManager.SESSION_TERMINATED_REASON_CODE)) {
            // Only the code key is checked, so the -1 default is not reached; a missing
            // description is read as "".
            reason = new UserSessionTerminatedReason(
                sharedPref.getInt(PersistenceManager.SESSION_TERMINATED_REASON_CODE, -1),
                sharedPref.getString(PersistenceManager.SESSION_TERMINATED_REASON_DESCRIPTION, "")
            );
            // The reason is cleared after reading, so a second call returns null until the next
            // terminateUserSession.
            clearSessionTerminatedReason();
        }

        return reason;
    }
}
