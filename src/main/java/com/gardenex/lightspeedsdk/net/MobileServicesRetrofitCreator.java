/*
 * Builds the Retrofit instance for mobile-services calls. It wires an OkHttp chain that stamps
 * each request with language, user-agent, versioned accept, API-key and stored access-key headers
 * before optional body logging. When a request gets a 401 challenge, OkHttp calls LsAuthenticator.
 * That authenticator uses a second, lighter client to trade the stored refresh key for a new
 * access key, saves the key through LsAuthHelper and retries the failed request once. The access
 * key is shared state: it is read on every request and rewritten on refresh, so later calls pick
 * up a new key without rebuilding the client.
 */
package com.gardenex.lightspeedsdk.net;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gardenex.lightspeedsdk.manager.EnvironmentManager;
import com.gardenex.lightspeedsdk.manager.RegistrationManager;
import com.gardenex.lightspeedsdk.model.Achievement;
import com.gardenex.lightspeedsdk.model.LsAccessKey;
import com.gardenex.lightspeedsdk.model.Tile;
import com.gardenex.lightspeedsdk.model.UserProfile;
import com.gardenex.lightspeedsdk.net.deserializer.AchievementDeserializer;
import com.gardenex.lightspeedsdk.net.deserializer.GregorianCalendarDeserializer;
import com.gardenex.lightspeedsdk.net.deserializer.TileContentDeserializer;

import java.io.IOException;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MobileServicesRetrofitCreator {

    /**
     * Both AuthenticationInterceptor (first send) and LsAuthenticator (retry) write this header
     * name, so the retry's value replaces the stale one rather than adding a second header.
     */
    static final String ACCESS_KEY_HEADER = "X-ACCESS-TOKEN";

    /**
     * Each call builds a new OkHttpClient and Gson, so separately created Retrofit instances share
     * no interceptor objects or connection pool.
     */
    public static Retrofit createMobileServicesRetrofit(Context context) {

        // The level is fixed when the client is built, so changing the environment's logging
        // setting later does not affect an existing client.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        if (EnvironmentManager.isLoggingEnabled(context)) {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }
        
        // Interceptors run in the order added, so the logging interceptor sees each request with
        // every header already set. The authenticator is not part of this chain; OkHttp consults
        // it only when a response is an authentication challenge.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .authenticator(new LsAuthenticator(context))
                .addInterceptor(new AuthenticationInterceptor(context))
                .addInterceptor(new LocalizationInterceptor(context))
                .addInterceptor(new UserAgentInterceptor())
                .addInterceptor(new VersioningInterceptor())
                .addInterceptor(new ApiKeyInterceptor(context))
                .addInterceptor(loggingInterceptor)
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .build();

        // Tile content, calendar and achievement fields go through the custom deserializers, while
        // plain Date fields use the pattern below.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Tile.TileContent.class, new TileContentDeserializer())
                .registerTypeAdapter(GregorianCalendar.class, new GregorianCalendarDeserializer())
                .registerTypeAdapter(Achievement.class, new AchievementDeserializer())
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();

        // Retrofit rejects a base URL whose path does not end in "/", so the environment value
        // must follow that form.
        return new Retrofit.Builder()
                .baseUrl(EnvironmentManager.getMobileServicesUrl(context))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .build();
    }

    /**
     * Builds the client used only for key refresh. It has no AuthenticationInterceptor and no
     * authenticator, so the refresh request carries no stale access key. A 401 on it is returned
     * to the caller instead of triggering another refresh.
     */
    private static MobileServicesAuthenticationApi createMobileServicesAuthenticationApi(Context context) {

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        if (EnvironmentManager.isLoggingEnabled(context)) {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new UserAgentInterceptor())
                .addInterceptor(new LocalizationInterceptor(context))
                .addInterceptor(new VersioningInterceptor())
                .addInterceptor(new ApiKeyInterceptor(context))
                .addInterceptor(loggingInterceptor)
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .build();

        // Uses plain Gson without the custom adapters, because this client only parses the
        // access-key response.
        Gson gsonConverter = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(EnvironmentManager.getMobileServicesUrl(context))
                .addConverterFactory(GsonConverterFactory.create(gsonConverter))
                .client(okHttpClient)
                .build();

        return retrofit.create(MobileServicesAuthenticationApi.class);
    }

    /**
     * Add the Accept-Language header
     */
    protected static class LocalizationInterceptor implements Interceptor {
        private Context context;

        public LocalizationInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();

            // get the locale
            Locale locale = context.getResources().getConfiguration().locale;
            // The locale is read on every request, so a change to the device language applies from
            // the next call.
            String language = locale.getLanguage();
            String region = locale.getCountry();

            // For language "en" and country "US" the value is "en-US,en"; with no country it is
            // "en". An empty language leaves the request untouched.
            if (!language.equals("")) {
                // build the Accept-Language header
                String value = "";
                if (!region.equals(""))
                    value = value + language + "-" + region + ",";
                // The bare language is always appended as a fallback after the regional tag.
                value = value + language;

                // add the header to the request
                Request modified = original.newBuilder().
                        header("Accept-Language", value).
                        build();

                return chain.proceed(modified);
            }

            // otherwise, return the original request
            return chain.proceed(original);
        }
    }

    /**
     * Add the User-Agent header
     */
    protected static class UserAgentInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            // header() replaces any User-Agent already set, using the platform's http.agent system
            // property read at request time.
            Request modified = original.newBuilder().
                    header("User-Agent", System.getProperty("http.agent")).
                    build();

            return chain.proceed(modified);
        }
    }

    /**
     * Add the x-api-key header
     */
    protected static class ApiKeyInterceptor implements Interceptor {
        private Context context;

        public ApiKeyInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            // The key is looked up from the environment on each request rather than cached in the
            // interceptor.
            Request modified = original.newBuilder().
                    header("x-api-key", EnvironmentManager.getMobileServicesToken(this.context)).
                    build();

            return chain.proceed(modified);
        }
    }

    /**
     * Version the API
     */
    protected static class VersioningInterceptor implements Interceptor {
        private static final String VENDOR_ID = "vnd.lsr";
        private static final String MOBILE_SERVICES_VERSION = "1.261.0";

        @Override
        public Response intercept(Chain chain) throws IOException {
            // Produces "application/vnd.lsr+json; version=1.261.0". The fixed locale keeps the
            // formatting independent of the device locale.
            String acceptString = String.format(Locale.US, "application/%s+json; version=%s", VENDOR_ID, MOBILE_SERVICES_VERSION);

            Request original = chain.request();
            // header() replaces any Accept value declared on the API method, so every call is
            // pinned to this version.
            Request modified = original.newBuilder()
                    .header("accept", acceptString)
                    .build();

            return chain.proceed(modified);
        }
    }

    /**
     * Add the authentication header
     */
    protected static class AuthenticationInterceptor implements Interceptor {

        private Context context;

        public AuthenticationInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {

            Request original = chain.request();

            // The key is read fresh each time, so a key saved by LsAuthenticator is used by every
            // later request.
            String accessKey = LsAuthHelper.getAccessKey(this.context);

            // With no stored key the request goes out without the header; a resulting 401 then
            // reaches LsAuthenticator.
            if (accessKey != null) {
                Request authenticatedRequest = original.newBuilder()
                        .header(ACCESS_KEY_HEADER, accessKey)
                        .build();

                return chain.proceed(authenticatedRequest);
            }

            return chain.proceed(original);
        }
    }

    /**
     * Handle authentication failures
     */
    protected static class LsAuthenticator implements Authenticator {

        private final static String TAG = "LsAuthenticator";

        Context context;

        public LsAuthenticator(Context context) {
            this.context = context;
        }

        @Override
        public Request authenticate(Route route, Response response) throws IOException {

            // A count of 1 means this is the first failure in the chain. If the retry with a
            // refreshed key also fails, the count is 2. Null is then returned, which stops a
            // refresh loop.
            if (responseCount(response) <= 1) {

                // refresh the access key
                String updatedKey = refreshAccessKey();

                // try the original request again with the refreshed key
                if (updatedKey != null) {
                    // response.request() already carries the headers the interceptors added, so
                    // only the access key has to be swapped in.
                    return response.request().newBuilder()
                            .header(ACCESS_KEY_HEADER, updatedKey)
                            .build();
                }
            }

            // Returning null tells OkHttp to give up and hand the 401 response to the caller.
            return null;
        }

        /**
         * Counts this response plus each priorResponse link. The first 401 gives 1; a 401 after
         * one retry gives 2.
         */
        private int responseCount(Response response) {
            int result = 1;

            while ((response = response.priorResponse()) != null) {
                result++;
            }

            return result;
        }

        /**
         * Runs synchronously inside authenticate. It returns null when there is no logged-in user
         * or the refresh fails, and it persists the key only on success.
         */
        private String refreshAccessKey() {

            // are we already registered?
            UserProfile user = new RegistrationManager(this.context).getLoggedInUserProfile();
            // Without a profile there is no panelist id to send with the refresh key.
            if (user == null) {
                // nope nothing to do
                return null;
            }

            String newKey = null;

            // A fresh refresh client is built on each attempt rather than reused.
            MobileServicesAuthenticationApi api = createMobileServicesAuthenticationApi(this.context);
            Call<LsResponse<LsAccessKey>> call = api.refreshAccessKey(LsAuthHelper.getRefreshKey(this.context), user.getPanelistInfoId());

            try {
                // execute() blocks the current thread until the refresh call completes or times
                // out.
                retrofit2.Response<LsResponse<LsAccessKey>> response = call.execute();

                if (response.isSuccessful()) {
                    LsResponse<LsAccessKey> wrapper = response.body();
                    newKey = wrapper.getData().getAccessKeyString();
                } else {
                    // A non-2xx answer leaves newKey null, so the original 401 is passed back to
                    // the caller.
                    Log.d(TAG, "Request to refresh access key failed");
                }
            } catch (IOException ex) {
                Log.d(TAG, "Could not refresh access key", ex);
            }

            // save the new access key
            if (newKey != null) {
                // Persisting the key lets AuthenticationInterceptor attach it to subsequent
                // requests.
                LsAuthHelper.updateAccessKey(this.context, newKey);
            }

            return newKey;
        }
    }
}
