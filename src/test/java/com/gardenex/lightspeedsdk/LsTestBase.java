/*
 * Base class for the Robolectric tests. A new MockWebServer is started before each test and
 * EnvironmentManager is pointed at it, and the server is stopped after the test. Helpers queue
 * answers in the SDK's success or error envelope, store a signed-in user with fixed keys, and
 * collect local broadcasts. Result is the callback the tests pass to managers: await() repeatedly
 * idles the main looper until an answer arrives, so callbacks and broadcasts posted to the main
 * thread actually run within the test.
 */
package com.gardenex.lightspeedsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.gardenex.lightspeedsdk.manager.EnvironmentManager;
import com.gardenex.lightspeedsdk.model.UserProfile;
import com.gardenex.lightspeedsdk.net.LsAuthHelper;
import com.gardenex.lightspeedsdk.persistence.PersistenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up: a MockWebServer that EnvironmentManager points at, and a callback that waits for
 * its answer while the main looper delivers broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LsTestBase {

    /** The profile that logIn() stores, as the server sends it. */
    protected static final String PROFILE_JSON = "{\"panelId\":10,\"panelistId\":20,\"panelistInfoId\":30,"
            + "\"email\":\"ann@example.com\",\"firstName\":\"Ann\",\"countryId\":1,\"languageId\":2,"
            + "\"deviceGtmType\":3,\"deviceCameraCapable\":true,\"deviceFlashCapable\":false";

    /**
     * The Robolectric application, set again before each test.
     */
    protected Context context;
    /**
     * A new server on a new port for each test, and shut down after it.
     */
    protected MockWebServer server;

    @Before
    public void setUpServer() throws Exception {
        // Set on a device by the Android runtime; UserAgentInterceptor needs it.
        System.setProperty("http.agent", "test-agent");
        context = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        server.start();
        // Every request path in the tests starts with /MobileServices/ because of this base URL,
        // and the key is sent as the x-api-key header.
        EnvironmentManager.setMobileServicesHostInfo(context, server.url("/MobileServices/").toString(), "test-api-key");
    }

    @After
    public void tearDownServer() throws Exception {
        server.shutdown();
    }

    /** Queues a success answer carrying the given JSON as its data. */
    protected void enqueueData(String dataJson) {
        // Wraps the given JSON as the "data" of a success envelope; the JSON is inserted as it is,
        // so it can be an object, an array or a quoted string.
        server.enqueue(new MockResponse().setBody("{\"status\":\"success\",\"meta\":{},\"data\":" + dataJson + "}"));
    }

    /** Queues a failure answer with one error. */
    protected void enqueueError(int httpCode, int errorCode, String message) {
        // The body has the shape LsErrorResponse reads, with a single entry in its data list; the
        // HTTP code is set separately from the error code.
        server.enqueue(new MockResponse().setResponseCode(httpCode)
                .setBody("{\"status\":\"error\",\"data\":[{\"code\":" + errorCode + ",\"message\":\"" + message + "\"}]}"));
    }

    protected RecordedRequest takeRequest() throws InterruptedException {
        // Waits up to five seconds; a null result means no request arrived, which the next line
        // turns into a test failure.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue("no request reached the server", request != null);
        return request;
    }

    /** Configures the device id and stores a signed-in user with keys, as a login would. */
    protected UserProfile logIn() {
        // The returned id is discarded; the call is made for its effect, without which login fails
        // the device-id pre-check, as LsServiceCallTest shows.
        LightspeedSdk.getDeviceId(context);
        UserProfile profile = new UserProfile();
        // The ids 10, 20 and 30, country 1 and language 2 reappear as query values, such as
        // panelistId=20 or languageId=2, in the paths the tests expect.
        profile.setPanelId(10L);
        profile.setPanelistId(20L);
        profile.setPanelistInfoId(30L);
        profile.setEmail("ann@example.com");
        profile.setFirstName("Ann");
        profile.setCountryId(1);
        profile.setLanguageId(2);
        profile.setDeviceGtmType(3);
        profile.setDeviceCameraCapable(true);
        profile.setDeviceFlashCapable(false);
        PersistenceManager.saveUserProfile(context, profile);
        // Tests expect these key values in the X-ACCESS-TOKEN and X-REFRESH-TOKEN headers.
        LsAuthHelper.setAccessKey(context, "access-1");
        LsAuthHelper.setRefreshKey(context, "refresh-1");
        return profile;
    }

    /** Collects the actions of the local broadcasts named. */
    protected List<String> listen(String... actions) {
        // The list is filled when the main looper delivers a broadcast, so it is reliable only
        // after await() or idleMainLooper() has run.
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

    protected static void idleMainLooper() {
        // Runs all pending main-looper tasks, which is where the local broadcasts are delivered.
        shadowOf(getMainLooper()).idle();
    }

    /** An LsCallback that records its answer; await() waits for it, a few seconds at most. */
    protected static class Result<T> implements LsCallback<T> {
        /**
         * A single count, so whichever of onSuccess or onFailure runs first releases await().
         */
        private final CountDownLatch latch = new CountDownLatch(1);
        public T data;
        public Integer failureCode;
        public String failureMessage;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            latch.countDown();
        }

        @Override
        public void onFailure(int failureCode, String failureMessage) {
            this.failureCode = failureCode;
            this.failureMessage = failureMessage;
            latch.countDown();
        }

        public Result<T> await() throws InterruptedException {
            // Up to 500 waits of 10 ms, about five seconds, with the main looper idled between
            // waits so an answer posted to it can run; the loop stops as soon as the latch opens.
            for (int i = 0; i < 500 && !latch.await(10, TimeUnit.MILLISECONDS); i++) {
                idleMainLooper();
            }
            assertTrue("no callback", latch.getCount() == 0);
            // One more idle after the answer, so broadcasts sent together with the callback are
            // delivered before the test checks its listeners.
            idleMainLooper();
            return this;
        }

        public T success() throws InterruptedException {
            await();
            // A failure code makes the test fail with that code and message instead of returning
            // null data.
            assertTrue("failed with " + failureCode + ": " + failureMessage, failureCode == null);
            return data;
        }
    }
}
