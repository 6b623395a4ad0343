/*
 * Exercises RegistrationManager against a mock web server. Each test queues one canned answer and
 * makes one call with a Result to collect the outcome. It then checks the recorded request's
 * method, path and body, and what the manager stored for the session. Registration, login and
 * social login all get the same answer, LOGIN_JSON, and end with assertLoggedInAs, so each must
 * leave the same stored profile, both keys and exactly one login event. Tests whose calls need a
 * stored user call logIn() first. The device id is read before a call so the expected
 * generatedDeviceId can be built.
 */
package com.gardenex.lightspeedsdk;

import com.gardenex.lightspeedsdk.manager.RegistrationManager;
import com.gardenex.lightspeedsdk.model.BasicUserInfo;
import com.gardenex.lightspeedsdk.model.CountryLanguages;
import com.gardenex.lightspeedsdk.model.SingleAchievement;
import com.gardenex.lightspeedsdk.model.UserProfile;
import com.gardenex.lightspeedsdk.model.UserProfileWithCredentials;
import com.gardenex.lightspeedsdk.net.LsAuthHelper;

import org.junit.Test;

import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RegistrationManagerTest extends LsTestBase {

    /**
     * PROFILE_JSON is used without its closing brace, so extra keys can be appended before the
     * brace here. These two keys are what the sign-in tests expect to be stored and then removed
     * from the profile handed back.
     */
    private static final String LOGIN_JSON = PROFILE_JSON + ",\"accessKey\":\"access-1\",\"refreshKey\":\"refresh-1\"}";

    /**
     * Checks the state every successful sign-in must leave: the stored panelistId 20 that the
     * shared profile answer is expected to carry, the e-mail given, both keys from LOGIN_JSON, and
     * exactly one event on the listened channel. A missing event or a second one fails the test.
     */
    private void assertLoggedInAs(String email, List<String> events) {
        UserProfile stored = RegistrationManager.getLoggedInUserProfile(context);
        assertEquals(Long.valueOf(20), stored.getPanelistId());
        assertEquals(email, stored.getEmail());
        assertEquals("access-1", LsAuthHelper.getAccessKey(context));
        assertEquals("refresh-1", LsAuthHelper.getRefreshKey(context));
        assertEquals(1, events.size());
    }

    @Test
    public void deviceIdIsCreatedOnceAndKeptForTheDevice() {
        String deviceId = LightspeedSdk.getDeviceId(context);
        assertFalse(deviceId.isEmpty());
        // The second read must match the first, so the id has to be kept between calls rather than
        // made anew on each one.
        assertEquals(deviceId, LightspeedSdk.getDeviceId(context));
    }

    @Test
    public void countryLanguagesAreFetched() throws Exception {
        // laterSupported is empty, so only the first currently supported entry is checked.
        enqueueData("{\"currentlySupported\":[{\"countryCode\":\"US\",\"languageCode\":\"en\"}],\"laterSupported\":[]}");

        Result<CountryLanguages> result = new Result<>();
        new RegistrationManager(context).getCountryLanguages(result);

        assertEquals("US", result.success().getCurrentlySupported().get(0).getCountryCode());
        assertEquals("/MobileServices/CountryLanguageList", takeRequest().getPath());
    }

    @Test
    public void emailRegistrationIsLookedUp() throws Exception {
        enqueueData("{\"email\":\"ann@example.com\",\"firstName\":\"Ann\",\"sociallyRegistered\":false}");

        Result<BasicUserInfo> result = new Result<>();
        new RegistrationManager(context).isEmailRegistered("ann@example.com", result);

        assertEquals("Ann", result.success().getFirstName());
        // The @ of the address must arrive percent-encoded as %40 in the query.
        assertEquals("/MobileServices/PanelistProfileByEmail?email=ann%40example.com", takeRequest().getPath());
    }

    @Test
    public void registerStoresTheNewUser() throws Exception {
        // Read before the call so the expected generatedDeviceId value is known; the manager must
        // send this same id.
        String deviceId = LightspeedSdk.getDeviceId(context);
        // Listening starts before the call so that the login event raised during it is counted.
        List<String> events = listen(RegistrationManager.EVENT_LOGIN);
        enqueueData(LOGIN_JSON);

        Result<UserProfileWithCredentials> result = new Result<>();
        new RegistrationManager(context).register("Ann", "Lee", "ann@example.com", "secret", 2, "12345",
                "1990-01-31", "US", "en", result);
        result.success();

        RecordedRequest request = takeRequest();
        assertEquals("POST", request.getMethod());
        // Every field except the password goes in the query, in this fixed order, with the device
        // id last.
        assertEquals("/MobileServices/Registration?firstName=Ann&lastName=Lee&email=ann%40example.com"
                + "&gender=2&zipCode=12345&birthDate=1990-01-31&countryCode=US&languageCode=en&generatedDeviceId=" + deviceId,
                request.getPath());
        // The password travels only in the form body, not in the URL checked above.
        assertEquals("password=secret", request.getBody().readUtf8());
        assertLoggedInAs("ann@example.com", events);
    }

    @Test
    public void loginStoresTheProfileAndKeysAndTakesThemOutOfTheAnswer() throws Exception {
        String deviceId = LightspeedSdk.getDeviceId(context);
        List<String> events = listen(RegistrationManager.EVENT_LOGIN);
        enqueueData(LOGIN_JSON);

        Result<UserProfileWithCredentials> result = new Result<>();
        new RegistrationManager(context).login("ann@example.com", "secret", result);
        UserProfileWithCredentials profile = result.success();

        RecordedRequest request = takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/MobileServices/Login?generatedDeviceId=" + deviceId, request.getPath());
        // For login the device id stays in the query, while e-mail and password go in the form
        // body, again with the @ encoded.
        assertEquals("email=ann%40example.com&password=secret", request.getBody().readUtf8());
        assertEquals("Ann", profile.getFirstName());
        // The keys came in the answer but must be null on the returned profile; assertLoggedInAs
        // then finds them through LsAuthHelper instead.
        assertNull(profile.getAccessKey());
        assertNull(profile.getRefreshKey());
        assertLoggedInAs("ann@example.com", events);
    }

    @Test
    public void socialLoginStoresTheUser() throws Exception {
        // Called only so a device id exists before the request; its value is not checked here.
        LightspeedSdk.getDeviceId(context);
        List<String> events = listen(RegistrationManager.EVENT_LOGIN);
        enqueueData(LOGIN_JSON);

        Result<UserProfileWithCredentials> result = new Result<>();
        new RegistrationManager(context).socialLogin(false, "g-1", "facebook", "fb-9", "ann@example.com", "tok",
                "Ann", "Lee", "US", "en", result);
        result.success();

        RecordedRequest request = takeRequest();
        // Only the path and two query values are checked, so the order of the many social
        // parameters is left free.
        assertEquals("/MobileServices/SocialLogin", request.getRequestUrl().encodedPath());
        assertEquals("fb-9", request.getRequestUrl().queryParameter("providerUId"));
        // The leading false argument must appear as isSiteUID=false.
        assertEquals("false", request.getRequestUrl().queryParameter("isSiteUID"));
        assertLoggedInAs("ann@example.com", events);
    }

    @Test
    public void socialLinkAndUnlinkFollowInTheStoredProfile() throws Exception {
        // logIn() supplies the stored profile whose panelistId 20 and panelId 10 the link and
        // unlink paths must carry.
        logIn();
        RegistrationManager manager = new RegistrationManager(context);
        enqueueData("{\"achievement\":{\"name\":\"Linked\",\"percentage\":100,\"points\":50,\"firstTimeAchieved\":true},\"totalPoints\":50}");

        Result<SingleAchievement> link = new Result<>();
        manager.socialLink("g-1", "facebook", "fb-9", "tok", link);
        assertEquals(Integer.valueOf(50), link.success().getAchievement().getPoints());
        // The answer holds only the achievement, so the manager must set fbLinked on the stored
        // profile itself after a successful link.
        assertTrue(manager.getLoggedInUserProfile().getFbLinked());
        assertEquals("/MobileServices/SocialLink?panelistId=20&panelId=10&gigyaId=g-1&provider=facebook&providerUId=fb-9&accessToken=tok",
                takeRequest().getPath());

        // A plain string answer is queued as a JSON string literal.
        enqueueData("\"unlinked\"");
        Result<String> unlink = new Result<>();
        manager.socialUnlink("facebook", unlink);
        assertEquals("unlinked", unlink.success());
        // Unlinking must clear the same stored flag.
        assertFalse(manager.getLoggedInUserProfile().getFbLinked());
        assertEquals("/MobileServices/SocialUnlink?panelistId=20&panelId=10&provider=facebook", takeRequest().getPath());
    }

    @Test
    public void passwordResetIsRequested() throws Exception {
        enqueueData("\"sent\"");

        Result<String> result = new Result<>();
        new RegistrationManager(context).resetPassword("ann@example.com", result);

        assertEquals("sent", result.success());
        RecordedRequest request = takeRequest();
        // Unlike login and registration, the reset is a GET, and the e-mail travels in the query
        // as panelistEmail.
        assertEquals("GET", request.getMethod());
        assertEquals("/MobileServices/PasswordReset?panelistEmail=ann%40example.com", request.getPath());
    }

    @Test
    public void logoutTellsTheServerAndClearsTheUser() throws Exception {
        logIn();
        String deviceId = LightspeedSdk.getDeviceId(context);
        List<String> events = listen(RegistrationManager.EVENT_LOGOUT);
        enqueueData("\"bye\"");

        Result<String> result = new Result<>();
        new RegistrationManager(context).logout(result);

        assertEquals("bye", result.success());
        RecordedRequest request = takeRequest();
        // panelistInfoId 30 comes from the logged-in profile, and the stored access key must be
        // sent in the X-ACCESS-TOKEN header.
        assertEquals("/MobileServices/Logout?panelistInfoId=30&generatedDeviceId=" + deviceId, request.getPath());
        assertEquals("access-1", request.getHeader("X-ACCESS-TOKEN"));
        assertFalse(RegistrationManager.isLoggedIn(context));
        assertNull(LsAuthHelper.getAccessKey(context));
        assertNull(LsAuthHelper.getRefreshKey(context));
        assertEquals(1, events.size());
    }

    @Test
    public void logoutClearsLocallyEvenWhenTheServerFails() throws Exception {
        logIn();
        // The server answers HTTP 500 with error code 1000. The callback must get that code while
        // the local session is still cleared.
        enqueueError(500, 1000, "down");

        Result<String> result = new Result<>();
        new RegistrationManager(context).logout(result);

        // The code from the error body, not the HTTP status, is what reaches failureCode.
        assertEquals(Integer.valueOf(1000), result.await().failureCode);
        assertFalse(RegistrationManager.isLoggedIn(context));
    }

    @Test
    public void logoutWithoutUserSucceedsWithoutRequest() throws Exception {
        // There is no logIn() here. With no stored user, the manager must succeed with an empty
        // string and send nothing, as the request count of 0 shows.
        Result<String> result = new Result<>();
        new RegistrationManager(context).logout(result);

        assertEquals("", result.success());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void sessionStateFollowsTheStoredUser() {
        // This manager is built before logIn() yet must see that login afterwards, so it cannot
        // fix the session state when constructed.
        RegistrationManager manager = new RegistrationManager(context);
        assertFalse(manager.isLoggedIn());
        assertNull(manager.getLoggedInUserProfile());

        logIn();

        assertTrue(manager.isLoggedIn());
        assertTrue(RegistrationManager.isLoggedIn(context));
        assertEquals("Ann", manager.getLoggedInUserProfile().getFirstName());
        // The deviceGtmType of 3 is expected from the profile that logIn() stores.
        assertEquals(Integer.valueOf(3), RegistrationManager.getLoggedInUserProfile(context).getDeviceGtmType());
        assertEquals("access-1", manager.getUserAccessKey());
    }
}
