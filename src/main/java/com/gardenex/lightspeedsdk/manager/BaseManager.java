/*
 * Gives every manager subclass a Retrofit instance and Mobile Services API proxy built from the
 * context, plus factory methods that bind a call and its callback into an LsServiceCall.
 * Subclasses build the call, add pre-checks or success hooks to the returned LsServiceCall and
 * then call makeRequest. The negative error codes declared here are the SDK's own failure codes,
 * passed to LsCallback.onFailure in the same parameter as server error codes.
 */
package com.gardenex.lightspeedsdk.manager;

import android.content.Context;

import com.gardenex.lightspeedsdk.LsCallback;
import com.gardenex.lightspeedsdk.net.LsResponse;
import com.gardenex.lightspeedsdk.net.MobileServicesApi;
import com.gardenex.lightspeedsdk.net.MobileServicesRetrofitCreator;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * The base Manager class which provides a utility for the inheriting Managers to quickly implement an mobile Services
 * API endpoint query with added cross-cutting functionality.
 *
 * For more information on how these managers are implemented, check {@link LsServiceCall}
 */
public class BaseManager {

    /**
     * Used when there is a problem with JSON serialization.
     */
    public static final int ERROR_JSON_SERIALIZATION_FAILED = -9001;

    /**
     * Used when the reason of the error is unknown.
     */
    public static final int ERROR_UNKNOWN = -9002;

    /**
     * Used when the encoding of a request fails for any reason.
     */
    public static final int ERROR_ENCODING_REQUEST_ERROR = -9003;

    /**
     * Used when the response payload doesn't exist or cannot be processed for any reason.
     */
    public static final int ERROR_INVALID_RESPONSE_ERROR = -9005;

    /**
     * Used when a logged out user tries to login user specific endpoints.
     */
    public static final int ERROR_LOGGED_OUT_USER_ERROR = -9006;

    /**
     * Used when the device Id is not configured for the Lightspeed SDK yet.
     */
    public static final int ERROR_LIGHTSPEED_SDK_DEVICE_ID_NOT_CONFIGURED = -9007;

    /**
     * Used when no internet connection is available.
     */
    public static final int ERROR_NO_INTERNET_CONNECTION = -9100;

    /**
     * The application context.
     */
    protected Context context;

    /**
     * The {@link Retrofit} object for Mobile Services API to be used by the derived Manager classes.
     */
    protected Retrofit mobileServicesRetrofit;

    /**
     * The {@link MobileServicesApi} object to be used by the derived Manager classes for accessing mobile Services
     * endpoints.
     */
    protected MobileServicesApi mobileServicesApi;

    /**
     * Sets up all prerequisites for the Manager class to function.
     *
     * @param context The application context
     */
    public BaseManager(Context context) {
        this.context = context;
        // Each manager instance builds its own Retrofit object; it is kept because LsServiceCall
        // needs it to convert error bodies, and the API proxy is created from it.
        this.mobileServicesRetrofit = MobileServicesRetrofitCreator.createMobileServicesRetrofit(context);
        this.mobileServicesApi = mobileServicesRetrofit.create(MobileServicesApi.class);
    }

    /**
     * Use when the Retrofit call can be built right away; makeRequest enqueues it as is once the
     * pre-checks pass.
     */
    protected <ReturnType> LsServiceCall<ReturnType> createLsServiceCall(Call<LsResponse<ReturnType>> serviceCall, LsCallback<ReturnType> lsCallback) {
        return new LsServiceCall<>(serviceCall, lsCallback, context, mobileServicesRetrofit);
    }

    /**
     * Use when building the call needs state that must be read at request time; the creator runs
     * inside makeRequest only after every pre-check has passed.
     */
    protected <ReturnType> LsServiceCall<ReturnType> createLsServiceCall(LsServiceCall.ServiceCallCreator<LsResponse<ReturnType>> serviceCallCreator, LsCallback<ReturnType> lsCallback) {
        return new LsServiceCall<>(serviceCallCreator, lsCallback, context, mobileServicesRetrofit);
    }

}
