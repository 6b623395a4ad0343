/*
 * Runs one Mobile Services request and turns its outcome into a single LsCallback result. A
 * manager builds it with either a ready Retrofit call or a ServiceCallCreator, chains addPreCheck
 * and addSuccessHook, then calls makeRequest. makeRequest runs the pre-checks, creates the call if
 * needed, checks connectivity and enqueues this object as the Retrofit callback. onResponse either
 * stores returned credentials, runs the hooks and reports success, or parses the error body, may
 * end the user session for certain server codes and reports failure. Pre-checks must be added
 * before makeRequest, since they are read only there.
 */
package com.gardenex.lightspeedsdk.manager;

import android.content.Context;

import com.gardenex.lightspeedsdk.LsCallback;
import com.gardenex.lightspeedsdk.R;
import com.gardenex.lightspeedsdk.model.UserProfileWithCredentials;
import com.gardenex.lightspeedsdk.model.UserSessionTerminatedReason;
import com.gardenex.lightspeedsdk.net.LsAuthHelper;
import com.gardenex.lightspeedsdk.net.LsErrorResponse;
import com.gardenex.lightspeedsdk.net.LsResponse;
import com.gardenex.lightspeedsdk.net.NetUtils;

import java.lang.annotation.Annotation;
import java.util.LinkedList;
import java.util.Queue;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * This class encapsulates a service method call functionality and implements cross-cutting functionality like
 * pre-checks, credential extraction and the handling of user session terminations.
 */
public class LsServiceCall<Data> implements Callback<LsResponse<Data>>
{
    /**
     * Defines an optional handler that, if set will be called on successful API result processing.
     *
     * @param <Data>
     */
    public interface SuccessHook<Data> {
        /**
         * Receives the response data after any credential keys have been cleared from it and
         * before lsCallback.onSuccess runs.
         */
        void execute(Data data);
    }

    /**
     * Defines an interface for a condition needed by the API call.
     */
    public interface PreCheck {

        /**
         * Gets the failure code that would be returned if this pre-check is not fulfilled.
         * For the available codes, check the {@link BaseManager}, {@link RegistrationManager},
         * {@link UserProfileManager}, {@link PanelManager}, {@link AudienceTrackingManager}, and
         * {@link QuestionsManager} classes. This is not a failure code from the server.
         * @return an integer identifier, <b>different</b> from the {@link com.gardenex.lightspeedsdk.net.LsErrorResponse.ErrorData#getCode()} returned by the server.
         */
        int getFailureCode();

        /**
         * Gets the failure message if this pre-check is not fulfilled.
         * @param context The Android Context.
         * @return a non-null String containing a human-readable description of the condition not fulfilled by this check
         */
        String getFailureMessage(Context context);

        /**
         * Checks if the condition of this PreCheck instance is fulfilled.
         * @param context The Android Context.
         * @return {@code true} if the condition is fulfilled, {@code false} if not.
         */
        boolean check(Context context);
    }

    /**
     * Defines an interface that creates a specific Retrofit service call.
     * @param <CallResponseType> The response type defined by the service.
     */
    public interface ServiceCallCreator<CallResponseType> {
        /**
         * Creates the service call method object to be used
         * @return the Retrofit call to be enqueued
         */
        Call<CallResponseType> createServiceCall();
    }

    /**
     * The callback for of this call.
     */
    LsCallback<Data> lsCallback;

    /**
     * The Retrofit instance used by the service queries.
     */
    Retrofit retrofit;

    /**
     * The Retrofit.Call instance to make the call.
     */
    Call<LsResponse<Data>> serviceCall;

    /**
     * Used to create the service call at makeRequest() time. This is used when the service call cannot be
     * created and set as serviceCall as soon as it's provided to LsServiceCall class constructor.
     */
    ServiceCallCreator<LsResponse<Data>> serviceCallCreator;

    /**
     * The application context.
     */
    Context context;

    /**
     * The list of success hooks to be executed for this call.
     */
    Queue<SuccessHook<Data>> successHooks = new LinkedList<>();

    /**
     * Executed in the order that they are added before making the actual call.
     */
    Queue<PreCheck> preChecks = new LinkedList<>();

    /**
     * Each constructor sets exactly one of serviceCall and serviceCallCreator; makeRequest throws
     * if neither ends up available.
     */
    LsServiceCall(Call<LsResponse<Data>> serviceCall, LsCallback<Data> lsCallback, Context context, Retrofit retrofit) {
        this.lsCallback = lsCallback;
        this.retrofit = retrofit;
        this.serviceCall = serviceCall;
        this.context = context;
    }

    LsServiceCall(ServiceCallCreator<LsResponse<Data>> serviceCallCreator, LsCallback<Data> lsCallback, Context context, Retrofit retrofit) {
        this.context = context;
        this.retrofit = retrofit;
        this.serviceCallCreator = serviceCallCreator;
        this.lsCallback = lsCallback;
    }

    /**
     * Executes the request with the provided parameters and using the callback provided.
     */
    public void makeRequest() {

        // Check if there are conditions (pre-checks) needed to execute the request
        for (PreCheck check : preChecks) {
            // The first failing pre-check reports its own code and message and stops the request,
            // so no call is created or sent.
            if(!check.check(this.context)) {
                lsCallback.onFailure(check.getFailureCode(), check.getFailureMessage(context));
                return;
            }
        }

        // The creator runs at most once per instance: the created call is kept in serviceCall, so
        // a later makeRequest reuses it.
        if(serviceCall == null){
            if(serviceCallCreator != null){
                serviceCall = serviceCallCreator.createServiceCall();
            } else {
                // A missing call is a programming error, so it is thrown to the caller instead of
                // being passed to lsCallback.
                throw new IllegalArgumentException("There must be a non-null ServiceCall or ServiceCallCreator defined.");
            }
        }

        // Without connectivity the failure is reported synchronously from makeRequest; otherwise
        // the result arrives later through onResponse or onFailure.
        if (NetUtils.isNetworkConnected(this.context)) {
            serviceCall.enqueue(this);
        } else {
            lsCallback.onFailure(
                    BaseManager.ERROR_NO_INTERNET_CONNECTION,
                    this.context.getString(R.string.error_no_internet_connection));
        }
    }

    public LsServiceCall<Data> addSuccessHook(SuccessHook<Data> successHook) {
        this.successHooks.add(successHook);
        return this;
    }

    public LsServiceCall<Data> addPreCheck(PreCheck preCheck) {
        preChecks.add(preCheck);
        return this;
    }

    /**
     * Callback to handle results
     * There is no need to call this method manually as it's implicitly called when using the Call object queuing
     */
    @Override
    public void onResponse(Call<LsResponse<Data>> resultCall, Response<LsResponse<Data>> response) {
        // Tracks whether lsCallback has already been given the outcome, so the catch block can
        // tell a parsing failure from an exception thrown by the caller's own callback.
        boolean answered = false;
        try {
            if (response.isSuccessful()) {
                // A null body throws here and ends up reported as ERROR_JSON_SERIALIZATION_FAILED,
                // while a null data field is passed on as null.
                Data data = response.body().getData();

                // At this point, if the refresh and access keys are available in the response, store them in the
                // shared preferences. Also remove the value from the processed object for security reasons
                extractCredentialsIfAvailable(data);

                // Hooks run in the order added; if one throws, answered is still false, so the
                // caller gets ERROR_JSON_SERIALIZATION_FAILED instead of onSuccess.
                for (SuccessHook<Data> successHook : successHooks) {
                    successHook.execute(data);
                }
                // Set before the callback so that an exception from onSuccess is rethrown rather
                // than turned into a second, failure answer.
                answered = true;
                lsCallback.onSuccess(data);

            } else {
                // Error bodies are not decoded by the call itself, so the shared Retrofit
                // converter parses them into LsErrorResponse; a conversion failure lands in the
                // catch block.
                Converter<ResponseBody, LsErrorResponse> errorConverter = retrofit.responseBodyConverter(LsErrorResponse.class, new Annotation[0]);
                LsErrorResponse errorResponse = errorConverter.convert(response.errorBody());
                // An error body with an empty data list carries no server code, so it is reported
                // as ERROR_UNKNOWN.
                if (errorResponse.getData().isEmpty()) {
                    answered = true;
                    lsCallback.onFailure(BaseManager.ERROR_UNKNOWN,
                            context.getString(R.string.error_unknown));
                } else {
                    // Only the first error entry is used; any further entries are ignored.
                    LsErrorResponse.ErrorData errorData = errorResponse.getData().get(0);
                    int errorCode = errorData.getCode();

                    // The following code is used for handling user session terminations produced by the server
                    // due to various reasons. This piece of code currently handles:
                    // - Access key expiration (7)
                    // - Rejected locale (6001) or incompatible app version with locale (6002)
                    // - Server error 4006, terminated with the server's message
                    RegistrationManager registrationManager = new RegistrationManager(context);
                    // Termination applies only to a logged-in user; code 7 ends the session only
                    // with HTTP 401, while 6001, 6002 and 4006 end it whatever the status. For
                    // example a 403 with code 7 just reports failure, while a 400 with code 6001
                    // first terminates the session.
                    if(registrationManager.isLoggedIn()) {
                        if (response.code() == 401 && errorCode == 7) {
                            registrationManager.terminateUserSession(
                                    new UserSessionTerminatedReason(
                                            7,
                                            context.getString(R.string.error_unauthorized)
                                    )
                            );
                        } else if(errorCode == 6001){
                            registrationManager.terminateUserSession(
                                    new UserSessionTerminatedReason(
                                            6001,
                                            context.getString(R.string.error_rejected_locale)
                                    )
                            );
                        } else if(errorCode == 6002){
                            registrationManager.terminateUserSession(
                                    new UserSessionTerminatedReason(
                                            6002,
                                            context.getString(R.string.error_incompatible_version_with_locale)
                                    )
                            );
                        } else if(errorCode == 4006){
                            // For 4006 the server's own message becomes the termination reason
                            // instead of a local string.
                            registrationManager.terminateUserSession(
                                    new UserSessionTerminatedReason(
                                            4006,
                                            errorData.getMessage()
                                    )
                            );
                        }
                    }

                    // The server's code and message are passed on even when the session was just
                    // terminated.
                    answered = true;
                    lsCallback.onFailure(errorData.getCode(), errorData.getMessage());

                }
            }
        } catch (Exception e) {
            // Any exception thrown before answered was set, such as from a null response body, a
            // converter error or a failing hook, is reported as a JSON serialization failure.
            if (answered) {
                // The caller's own callback threw: let it through instead of answering a second time.
                throw (RuntimeException) e;
            }
            // Catches JSON parsing exceptions. Wrapped in case response is null for example.
            lsCallback.onFailure(BaseManager.ERROR_JSON_SERIALIZATION_FAILED, context.getString(R.string.error_json_serialization_failed));
        }
    }

    /**
     * Callback to handle cases in which no response from server is received.
     * There is no need to call this method manually as it's implicitly called when using the Call object queuing
     */
    @Override
    public void onFailure(Call<LsResponse<Data>> resultCall, Throwable t) {
        // The Throwable is not passed on; every failure without an HTTP response is reported as
        // ERROR_UNKNOWN.
        lsCallback.onFailure(BaseManager.ERROR_UNKNOWN, context.getString(R.string.error_unknown));
    }

    /**
     * Checks if the refresh and access keys are available in the payload and if so, persist them to the shared
     * preferences for future requests. This method will also disassociate the processed object from the credentials
     * set by setting the values to null for security reasons.
     *
     * @param arbitraryObject The object that may implement the {@link UserProfileWithCredentials} interface.
     */
    private void extractCredentialsIfAvailable(Data arbitraryObject) {
        // Only payloads implementing UserProfileWithCredentials are touched; other data passes
        // through unchanged.
        if(arbitraryObject instanceof UserProfileWithCredentials){
            UserProfileWithCredentials userProfileWithCredentials = (UserProfileWithCredentials) arbitraryObject;
            String refreshKey = userProfileWithCredentials.getRefreshKey();
            String accessKey = userProfileWithCredentials.getAccessKey();

            // Each key is handled on its own: a null key is neither stored nor cleared, so a
            // response carrying only an access key never calls setRefreshKey.
            if(refreshKey != null){
                LsAuthHelper.setRefreshKey(context, refreshKey);
                // Unset the value in the object for security reasons.
                userProfileWithCredentials.setRefreshKey(null);
            }

            if(accessKey != null){
                LsAuthHelper.updateAccessKey(context, accessKey);
                // Unset the value in the object for security reasons.
                userProfileWithCredentials.setAccessKey(null);
            }
        }
    }
}
