/*
 * Checks that EnvironmentManager's stored host, API key and logging flag reach the HTTP client
 * that MobileServicesRetrofitCreator builds. One test changes the host to another path on the mock
 * server and inspects the headers of a real manager call. The other builds a fresh client after
 * each logging change and reads the level from its HttpLoggingInterceptor, so the setting is
 * tested where it takes effect.
 */
package com.gardenex.lightspeedsdk;

import com.gardenex.lightspeedsdk.manager.EnvironmentManager;
import com.gardenex.lightspeedsdk.manager.RegistrationManager;
import com.gardenex.lightspeedsdk.model.CountryLanguages;
import com.gardenex.lightspeedsdk.net.MobileServicesRetrofitCreator;

import org.junit.Test;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EnvironmentManagerTest extends LsTestBase {

    /**
     * Builds a new Retrofit on every call, so the returned level reflects the logging flag at the
     * time of the call; returns null if no logging interceptor is installed.
     */
    private HttpLoggingInterceptor.Level loggingLevel() {
        OkHttpClient client = (OkHttpClient) MobileServicesRetrofitCreator.createMobileServicesRetrofit(context).callFactory();
        for (Interceptor interceptor : client.interceptors()) {
            if (interceptor instanceof HttpLoggingInterceptor) {
                return ((HttpLoggingInterceptor) interceptor).getLevel();
            }
        }
        return null;
    }

    @Test
    public void requestsGoToTheConfiguredHostWithItsTokenAndHeaders() throws Exception {
        EnvironmentManager.setMobileServicesHostInfo(context, server.url("/other/").toString(), "other-key");
        // A null host must change nothing: the key stays "other-key" and the request below still
        // goes to /other/, so the previous host and key are both kept.
        EnvironmentManager.setMobileServicesHostInfo(context, null, "ignored");
        assertEquals("other-key", EnvironmentManager.getMobileServicesToken(context));
        enqueueData("{}");

        Result<CountryLanguages> result = new Result<>();
        new RegistrationManager(context).getCountryLanguages(result);
        result.success();

        RecordedRequest request = takeRequest();
        // The relative endpoint is resolved against the base URL's "/other/" path, so the base
        // must end with a slash for the endpoint to be appended rather than replace its last
        // segment.
        assertEquals("/other/CountryLanguageList", request.getPath());
        assertEquals("other-key", request.getHeader("x-api-key"));
        // The User-Agent comes from the http.agent property that LsTestBase sets before each test.
        assertEquals("test-agent", request.getHeader("User-Agent"));
        assertEquals("application/vnd.lsr+json; version=1.261.0", request.getHeader("accept"));
        assertEquals("en-US,en", request.getHeader("Accept-Language"));
    }

    @Test
    public void requestLoggingIsSwitchedOnAndOff() {
        // Logging is off until setLogging is called, and off maps to level NONE, not to a missing
        // interceptor.
        assertFalse(EnvironmentManager.isLoggingEnabled(context));
        assertEquals(HttpLoggingInterceptor.Level.NONE, loggingLevel());

        EnvironmentManager.setLogging(context, true);
        assertTrue(EnvironmentManager.isLoggingEnabled(context));
        assertEquals(HttpLoggingInterceptor.Level.BODY, loggingLevel());

        EnvironmentManager.setLogging(context, false);
        assertEquals(HttpLoggingInterceptor.Level.NONE, loggingLevel());
    }
}
