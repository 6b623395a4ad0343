package com.gardenex.lightspeedsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.gardenex.lightspeedsdk.manager.RegistrationManager;
import com.gardenex.lightspeedsdk.model.UserProfile;
import com.gardenex.lightspeedsdk.model.UserProfileWithCredentials;
import com.gardenex.lightspeedsdk.net.LsAuthHelper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class RegistrationManagerTest extends LsTestBase {

    private static final String PROFILE_JSON = "{\"panelId\":10,\"panelistId\":20,\"panelistInfoId\":30,"
            + "\"email\":\"ann@example.com\",\"firstName\":\"Ann\",\"fbLinked\":false,"
            + "\"accessKey\":\"access-1\",\"refreshKey\":\"refresh-1\"}";

    /** Collects the actions of the local broadcasts named. */
    protected List<String> listen(String... actions) {
        final List<String> received = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        }, filter);
        return received;
    }

    @Test
    public void loginStoresTheProfileAndKeysAndAnnouncesIt() throws Exception {
        String deviceId = LightspeedSdk.getDeviceId(context);
        List<String> events = listen(RegistrationManager.EVENT_LOGIN);
        enqueueData(PROFILE_JSON);

        Result<UserProfileWithCredentials> result = new Result<>();
        new RegistrationManager(context).login("ann@example.com", "secret", result);
        UserProfileWithCredentials profile = result.success();

        RecordedRequest request = takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/MobileServices/Login?email=ann%40example.com&password=secret&generatedDeviceId=" + deviceId, request.getPath());
        assertEquals("test-api-key", request.getHeader("x-api-key"));
        assertEquals("Ann", profile.getFirstName());
        assertNull(profile.getAccessKey());
        UserProfile stored = RegistrationManager.getLoggedInUserProfile(context);
        assertEquals(Long.valueOf(20), stored.getPanelistId());
        assertEquals("ann@example.com", stored.getEmail());
        assertEquals("access-1", LsAuthHelper.getAccessKey(context));
        assertEquals("refresh-1", LsAuthHelper.getRefreshKey(context));
        assertEquals(1, events.size());
    }
}
