/*
 * Requests sweeps results for the logged-in user. getSweepsResults builds a creator that reads the
 * stored profile and sends its panel id and country id, passes it with the callback to
 * createLsServiceCall, adds the logged-in user pre-check and then calls makeRequest.
 */
package com.gardenex.lightspeedsdk.manager;

import android.content.Context;

import com.gardenex.lightspeedsdk.LsCallback;
import com.gardenex.lightspeedsdk.model.SweepsResults;
import com.gardenex.lightspeedsdk.model.UserProfile;
import com.gardenex.lightspeedsdk.net.LsResponse;
import com.gardenex.lightspeedsdk.net.precheck.LoggedInUserPreCheck;

import retrofit2.Call;

/**
 * Responsible for all sweeps related api calls
 */

public class SweepsManager extends BaseManager {

    public SweepsManager(Context context) {
        super(context);
    }

    /**
     * Unlike the survey calls, no panelist id is sent, only the panel and country ids from the
     * stored profile.
     */
    public void getSweepsResults(LsCallback<SweepsResults> lsCallback) {
        LsServiceCall.ServiceCallCreator<LsResponse<SweepsResults>> callCreator =
                new LsServiceCall.ServiceCallCreator<LsResponse<SweepsResults>>() {
                    @Override
                    public Call<LsResponse<SweepsResults>> createServiceCall() {
                        UserProfile loggedInUserProfile = RegistrationManager.getLoggedInUserProfile(context);
                        return mobileServicesApi.getSweepsResults(loggedInUserProfile.getPanelId(),
                                loggedInUserProfile.getCountryId());
                    }
                };

        createLsServiceCall(callCreator, lsCallback)
                .addPreCheck(new LoggedInUserPreCheck())
                .makeRequest();
    }
}
