package com.gardenex.lightspeedsdk;

/**
 * Defines an interface for callbacks for async API calls.
 *
 * @param <Data> Data class of the object that will be returned by the service. Use Void if there is no returned object
 */
public interface LsCallback<Data> {

    /**
     * Callback to be called when the API response is successful.
     *
     * @param data The data returned by the API. If no data is returned, the Object reference will be null.
     */
    void onSuccess(Data data);

    /**
     * Callback to be called on API failure. This callback is also called if internet connection is not available.
     *
     * @param failureCode    An integer identifier for the failure type. For codes specific to this SDK, check the
     *                       {@link BaseManager},
     *                       {@link RegistrationManager},
     *                       {@link UserProfileManager},
     *                       {@link PanelManager},
     *                       {@link AudienceTrackingManager},
     *                       {@link QuestionsManager}, and
     *                       {@link NotificationsManager}
     *                       classes. For codes returned by the server, check the declaration of
     *                       ERROR_CODE in <i>LS Mobile Services - Error Codes.docx</i>
     * @param failureMessage A human readable failure message. This String is not to be displayed to user directly and
     *                       it is recommended that localization is done before the strings are displayed.
     */
    void onFailure(int failureCode, String failureMessage);
}
