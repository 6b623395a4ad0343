/*
 * Reads and updates the states of device services for the logged-in user. Both requests defer
 * building the Call to a creator that reads the stored user profile and the KmfSdk device id, and
 * both register the KmfInitialized and LoggedInUser pre-checks. The update flattens the given set
 * into indexed form fields.
 */
package com.gardenex.lightspeedsdk.manager;

import android.content.Context;

import com.gardenex.kmfsdk.KmfSdk;
import com.gardenex.lightspeedsdk.LsCallback;
import com.gardenex.lightspeedsdk.model.Achievements;
import com.gardenex.lightspeedsdk.model.DeviceService;
import com.gardenex.lightspeedsdk.model.UserProfile;
import com.gardenex.lightspeedsdk.net.LsResponse;
import com.gardenex.lightspeedsdk.net.precheck.KmfInitializedPreCheck;
import com.gardenex.lightspeedsdk.net.precheck.LoggedInUserPreCheck;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;

public class ServicesManager extends BaseManager {

    public static final String LOCATION_SERVICE = "LOCATION_SERVICES";
    public static final String NOTIFICATION_SERVICE = "NOTIFICATION_SERVICES";

    public ServicesManager(Context context) {
        super(context);
    }

    /**
     * The states are requested by panelistInfoId and panelId plus the device id, and the profile
     * is read when the creator runs.
     */
    public void getDeviceServicesStates(LsCallback<List<DeviceService>> lsCallback) {
        LsServiceCall.ServiceCallCreator<LsResponse<List<DeviceService>>> serviceCallCreator =
            new LsServiceCall.ServiceCallCreator<LsResponse<List<DeviceService>>>() {
                @Override
                public Call<LsResponse<List<DeviceService>>> createServiceCall() {
                    UserProfile user = RegistrationManager.getLoggedInUserProfile(context);
                    return mobileServicesApi.getDeviceServicesStates(user.getPanelistInfoId(), user.getPanelId(),
                        KmfSdk.getInstance(context).getKmfId());
                }
            };

        createLsServiceCall(serviceCallCreator, lsCallback)
            .addPreCheck(new KmfInitializedPreCheck())
            .addPreCheck(new LoggedInUserPreCheck())
            .makeRequest();
    }

    public void updateDeviceServicesStates(final Set<DeviceService> deviceServices, LsCallback<Achievements> lsCallback) {
        LsServiceCall.ServiceCallCreator<LsResponse<Achievements>> serviceCallCreator =
            new LsServiceCall.ServiceCallCreator<LsResponse<Achievements>>() {
                @Override
                public Call<LsResponse<Achievements>> createServiceCall() {
                    // Each service becomes two indexed entries. For a set of two services this
                    // gives deviceServices[0].deviceServiceName,
                    // deviceServices[0].deviceServiceState, deviceServices[1].deviceServiceName
                    // and deviceServices[1].deviceServiceState; indices follow the set's iteration
                    // order, and an empty set sends an empty map.
                    Map<String, String> servicesMap = new HashMap<String, String>();
                    Iterator<DeviceService> iter = deviceServices.iterator();
                    int i = 0;
                    while (iter.hasNext()) {
                        DeviceService deviceService = iter.next();
                        // Locale.US keeps the %d index in ASCII digits whatever the device locale
                        // is, so the field names stay stable.
                        servicesMap.put(String.format(Locale.US, "deviceServices[%d].deviceServiceName", i), deviceService.getName());
                        // The state is sent as its String.valueOf text.
                        servicesMap.put(String.format(Locale.US, "deviceServices[%d].deviceServiceState", i), String.valueOf(deviceService.getState()));
                        i++;
                    }
                    // Unlike the read request, the update also sends panelistId alongside
                    // panelistInfoId and panelId.
                    UserProfile user = RegistrationManager.getLoggedInUserProfile(context);
                    return mobileServicesApi.updateDeviceServicesStates(user.getPanelistInfoId(), user.getPanelistId(),
                            user.getPanelId(), KmfSdk.getInstance(context).getKmfId(), servicesMap);
                }
            };

        createLsServiceCall(serviceCallCreator, lsCallback)
                .addPreCheck(new KmfInitializedPreCheck())
                .addPreCheck(new LoggedInUserPreCheck())
                .makeRequest();
    }

}
