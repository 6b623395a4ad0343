/*
 * Reads and updates the logged-in panelist's cookies permission through the Mobile Services API.
 * Each method wraps its Retrofit call in a ServiceCallCreator, so the profile lookup happens
 * inside makeRequest after the pre-checks have passed. It then chains pre-checks on an
 * LsServiceCall and starts it, and the result reaches the caller only through the LsCallback.
 */
package com.gardenex.lightspeedsdk.manager;

import android.content.Context;

import com.gardenex.kmfsdk.KmfSdk;
import com.gardenex.lightspeedsdk.LsCallback;
import com.gardenex.lightspeedsdk.model.CookiesPermission;
import com.gardenex.lightspeedsdk.model.CookiesStatus;
import com.gardenex.lightspeedsdk.model.UserProfile;
import com.gardenex.lightspeedsdk.net.LsResponse;
import com.gardenex.lightspeedsdk.net.precheck.KmfInitializedPreCheck;
import com.gardenex.lightspeedsdk.net.precheck.LoggedInUserPreCheck;

import retrofit2.Call;

/**
 * Manages audience tracking related tasks.
 */
public class AudienceTrackingManager extends BaseManager {

    public AudienceTrackingManager(Context context) {
        super(context);
    }

    /**
     * Retrieves the panelist's current cookies status.
     *
     * @param lsCallback The callback to be invoked when the response returns or fails.
     */
    public void getCookiesStatus(LsCallback<CookiesStatus> lsCallback) {

        // Deferred so that the logged-in profile is read only once the pre-check below has passed,
        // not when getCookiesStatus is called.
        LsServiceCall.ServiceCallCreator<LsResponse<CookiesStatus>> serviceCallCreator = new LsServiceCall.ServiceCallCreator<LsResponse<CookiesStatus>>() {
            @Override
            public Call<LsResponse<CookiesStatus>> createServiceCall() {
                UserProfile userProfile = RegistrationManager.getLoggedInUserProfile(context);
                return mobileServicesApi.getCookiesStatus(
                        userProfile.getPanelistId(),
                        userProfile.getPanelId()
                );
            }
        };

        createLsServiceCall(serviceCallCreator, lsCallback)
                .addPreCheck(new LoggedInUserPreCheck())
                .makeRequest();
    }

    /**
     * Updates a panelists's cookies status.
     *
     * @param cookiesStatus The cookies status object
     * @param lsCallback    The callback to be invoked when the response returns or fails.
     */
    public void setCookiesStatus(final CookiesStatus cookiesStatus, LsCallback<String> lsCallback) {

        // Invalid input is rejected synchronously with an exception rather than reported through
        // lsCallback; a null status, a null permission and UNKNOWN all fail here before any
        // request is built.
        if (cookiesStatus == null || cookiesStatus.getCookiesPermission() == null ||
                cookiesStatus.getCookiesPermission() == CookiesPermission.UNKNOWN) {
            throw new IllegalArgumentException("A CookiesStatus with an invalid CookiesPermission was passed");
        }

        LsServiceCall.ServiceCallCreator<LsResponse<String>> serviceCallCreator = new LsServiceCall.ServiceCallCreator<LsResponse<String>>() {

            @Override
            public Call<LsResponse<String>> createServiceCall() {
                UserProfile userProfile = RegistrationManager.getLoggedInUserProfile(context);
                // The permission is sent as its API value, and the Kmf id is read at request time,
                // only after KmfInitializedPreCheck has passed.
                return mobileServicesApi.setCookiesStatus(
                        userProfile.getPanelistId(),
                        userProfile.getPanelId(),
                        cookiesStatus.getCookiesPermission().getLsApiPermissionValue(),
                        KmfSdk.getInstance(context).getKmfId()
                );
            }
        };

        // Pre-checks run in the order added, so the Kmf pre-check is the one reported when both
        // would fail.
        createLsServiceCall(serviceCallCreator, lsCallback)
                .addPreCheck(new KmfInitializedPreCheck())
                .addPreCheck(new LoggedInUserPreCheck())
                .makeRequest();
    }

}
