/*
 * Drives SweepsManager.getSweepsResults and RegistrationManager.login through each way a call can
 * end, using the mock server to control every answer. Pre-checks for a signed-in user, a
 * configured device id and a network connection stop the call before any request is sent. Server
 * errors are passed on with their code and message. Session-ending codes clear the stored user and
 * keys, broadcast one logout and leave a reason to be read once. A 401 leads to a refresh-key
 * request followed by a retry of the original call, and a second 401 after that refresh ends the
 * call.
 */
package com.gardenex.lightspeedsdk;

import android.content.Context;
import android.net.ConnectivityManager;

import com.gardenex.lightspeedsdk.manager.BaseManager;
import com.gardenex.lightspeedsdk.manager.RegistrationManager;
import com.gardenex.lightspeedsdk.manager.SweepsManager;
import com.gardenex.lightspeedsdk.model.SweepsResults;
import com.gardenex.lightspeedsdk.model.UserProfileWithCredentials;
import com.gardenex.lightspeedsdk.model.UserSessionTerminatedReason;
import com.gardenex.lightspeedsdk.net.LsAuthHelper;

import org.junit.Test;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cross-cutting paths of LsServiceCall and the authenticator, through a plain user call.
 */
public class LsServiceCallTest extends LsTestBase {

    /**
     * Starts the call and blocks until the callback has run, while idling the main looper so that
     * the answer is delivered.
     */
    private Result<SweepsResults> fetchSweeps() throws InterruptedException {
        Result<SweepsResults> result = new Result<>();
        new SweepsManager(context).getSweepsResults(result);
        return result.await();
    }

    @Test
    public void preChecksStopTheCallBeforeAnyRequest() throws Exception {
        // logIn() is not called here, so there is no stored user and the call fails with the
        // logged-out code and its resource text.
        Result<SweepsResults> loggedOut = fetchSweeps();
        assertEquals(Integer.valueOf(BaseManager.ERROR_LOGGED_OUT_USER_ERROR), loggedOut.failureCode);
        assertEquals(context.getString(R.string.error_logged_out_user), loggedOut.failureMessage);

        Result<UserProfileWithCredentials> noDevice = new Result<>();
        // Without logIn() no device id has been configured, so login fails that pre-check before
        // any request is built.
        new RegistrationManager(context).login("ann@example.com", "secret", noDevice);
        assertEquals(Integer.valueOf(BaseManager.ERROR_LIGHTSPEED_SDK_DEVICE_ID_NOT_CONFIGURED), noDevice.await().failureCode);
        assertEquals(context.getString(R.string.error_lightspeed_sdk_device_id_not_configured), noDevice.failureMessage);

        // Zero requests proves that both failures above happened before any request was made.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void noNetworkFailsWithoutRequest() throws Exception {
        logIn();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the manager report no internet connection, again without
        // reaching the server.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);

        assertEquals(Integer.valueOf(BaseManager.ERROR_NO_INTERNET_CONNECTION), fetchSweeps().failureCode);
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void unreadableAnswerFailsAsSerializationError() throws Exception {
        logIn();
        // A 500 answer with a body that is not JSON cannot be read as an error response, so the
        // failure is reported as a serialization error rather than as an HTTP error.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("<html>oops</html>"));

        Result<SweepsResults> result = fetchSweeps();
        assertEquals(Integer.valueOf(BaseManager.ERROR_JSON_SERIALIZATION_FAILED), result.failureCode);
        assertEquals(context.getString(R.string.error_json_serialization_failed), result.failureMessage);
    }

    @Test
    public void serverErrorsArePassedOnAndKeepTheUser() throws Exception {
        logIn();
        // Two failing answers are queued: one with an error entry whose code and message are
        // passed on, then one with an empty data list, which leaves no entry to report and yields
        // ERROR_UNKNOWN.
        enqueueError(400, 2001, "Campaign missing");
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"status\":\"error\",\"data\":[]}"));

        Result<SweepsResults> coded = fetchSweeps();
        assertEquals(Integer.valueOf(2001), coded.failureCode);
        assertEquals("Campaign missing", coded.failureMessage);
        assertEquals(Integer.valueOf(BaseManager.ERROR_UNKNOWN), fetchSweeps().failureCode);
        // Neither a 400 nor a 500 answer with these codes ends the session.
        assertTrue(RegistrationManager.isLoggedIn(context));
    }

    @Test
    public void unreachableServerFailsAsUnknown() throws Exception {
        logIn();
        // With the server shut down the connection fails, and a transport failure is reported as
        // ERROR_UNKNOWN.
        server.shutdown();

        assertEquals(Integer.valueOf(BaseManager.ERROR_UNKNOWN), fetchSweeps().failureCode);
    }

    @Test
    public void serverTerminationsClearTheUserAndLeaveTheReasonOnce() throws Exception {
        // Each pair is an HTTP status and an error code: 401 with 7 goes through the refresh path,
        // while 400 with 6001, 6002 or 4006 ends the session directly.
        int[][] cases = {{401, 7}, {400, 6001}, {400, 6002}, {400, 4006}};
        // The first three reasons use the SDK's own resource strings, while the last one keeps the
        // server's message, "Account closed", as queued below.
        String[] reasons = {context.getString(R.string.error_unauthorized), context.getString(R.string.error_rejected_locale),
                context.getString(R.string.error_incompatible_version_with_locale), "Account closed"};
        RegistrationManager manager = new RegistrationManager(context);
        for (int i = 0; i < cases.length; i++) {
            logIn();
            // A new listener is registered each round, so events counts only the logout broadcasts
            // from this round.
            List<String> events = listen(RegistrationManager.EVENT_LOGOUT);
            enqueueError(cases[i][0], cases[i][1], "Account closed");
            if (cases[i][1] == 7) {
                // the refresh that the 401 starts is refused too
                enqueueError(401, 7, "Refresh key expired");
            }

            // The failure code seen by the app equals the server's error code, for example 6001 in
            // the second round.
            assertEquals(Integer.valueOf(cases[i][1]), fetchSweeps().failureCode);

            assertFalse(manager.isLoggedIn());
            assertNull(LsAuthHelper.getAccessKey(context));
            // Exactly one logout broadcast is sent, even in the 401 round, where both the call and
            // its refresh are refused.
            assertEquals(1, events.size());
            UserSessionTerminatedReason reason = manager.readSessionTerminatedReason();
            assertEquals(cases[i][1], reason.getReasonCode());
            assertEquals(reasons[i], reason.getReasonDescription());
            // Reading the reason consumes it, so a second read returns null.
            assertNull(manager.readSessionTerminatedReason());
        }
    }

    @Test
    public void unauthorizedCallRefreshesTheAccessKeyAndRetries() throws Exception {
        logIn();
        List<String> events = listen(RegistrationManager.EVENT_ACCESS_KEY_UPDATE);
        // Queued in request order: the 401 for the first attempt, the refresh answer with the new
        // key, and the data for the retried call.
        enqueueError(401, 7, "Expired");
        enqueueData("{\"accessKey\":\"access-2\"}");
        enqueueData("{\"campaigns\":[]}");

        assertTrue(fetchSweeps().success().getCampaigns().isEmpty());

        // The first attempt carries the stored key; the refresh request carries the refresh key
        // and the profile's panelistInfoId 30; the retry carries the new key, which is also
        // stored.
        assertEquals("access-1", takeRequest().getHeader("X-ACCESS-TOKEN"));
        RecordedRequest refresh = takeRequest();
        assertEquals("/MobileServices/RefreshToken?panelistInfoId=30", refresh.getPath());
        assertEquals("refresh-1", refresh.getHeader("X-REFRESH-TOKEN"));
        assertEquals("access-2", takeRequest().getHeader("X-ACCESS-TOKEN"));
        assertEquals("access-2", LsAuthHelper.getAccessKey(context));
        // The new access key is announced by one broadcast.
        assertEquals(1, events.size());
    }

    @Test
    public void secondUnauthorizedAfterRefreshEndsTheCall() throws Exception {
        logIn();
        enqueueError(401, 7, "Expired");
        enqueueData("{\"accessKey\":\"access-2\"}");
        // The retry after a successful refresh also gets 401, and the call then ends with code 7
        // after exactly three requests and logs the user out instead of refreshing again.
        enqueueError(401, 7, "Expired");

        assertEquals(Integer.valueOf(7), fetchSweeps().failureCode);
        assertEquals(3, server.getRequestCount());
        assertFalse(RegistrationManager.isLoggedIn(context));
    }
}
