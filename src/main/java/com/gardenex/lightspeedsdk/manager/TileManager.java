/*
 * Fetches the tile list for the logged-in user through the same creator, pre-check and makeRequest
 * chain as the other managers. The profile is read only when createServiceCall runs.
 */
package com.gardenex.lightspeedsdk.manager;

import android.content.Context;

import com.gardenex.lightspeedsdk.LsCallback;
import com.gardenex.lightspeedsdk.model.Tile;
import com.gardenex.lightspeedsdk.model.UserProfile;
import com.gardenex.lightspeedsdk.net.LsResponse;
import com.gardenex.lightspeedsdk.net.precheck.LoggedInUserPreCheck;

import java.util.List;

import retrofit2.Call;

/**
 * Responsible for all tile related api calls
 */

public class TileManager extends BaseManager{

    public TileManager(Context context) {
        super(context);
    }

    public void getTiles(LsCallback<List<Tile>> callback) {
        LsServiceCall.ServiceCallCreator<LsResponse<List<Tile>>> callCreator =
                new LsServiceCall.ServiceCallCreator<LsResponse<List<Tile>>>() {
                    @Override
                    public Call<LsResponse<List<Tile>>> createServiceCall() {
                        UserProfile userProfile = RegistrationManager.getLoggedInUserProfile(context);
                        // The panelist id goes first and the panel id second, the reverse of the
                        // survey requests, so the order must stay matched to the getTiles
                        // signature.
                        return mobileServicesApi.getTiles(userProfile.getPanelistId(),
                                userProfile.getPanelId());
                    }
                };

        createLsServiceCall(callCreator, callback)
                .addPreCheck(new LoggedInUserPreCheck())
                .makeRequest();
    }
}
