/*
 * UserProfile subtype that adds the two keys a login or registration reply carries, accessKey and
 * refreshKey. Gson fills the inherited profile fields and these two from the same JSON object, so
 * one payload yields both the profile and the credentials. Callers that need only the profile can
 * treat it as a UserProfile.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserProfileWithCredentials extends UserProfile {

    /**
     * Read from the "accessKey" key; null when the reply carries no credentials.
     */
    @SerializedName("accessKey")
    String accessKey;

    /**
     * Read from the "refreshKey" key and kept alongside the access key.
     */
    @SerializedName("refreshKey")
    String refreshKey;

    /**
     * The first thirty-seven arguments go unchanged and in the same order to the UserProfile
     * constructor, and only the last two are stored here; adding a profile field means changing
     * both signatures in step.
     */
    public UserProfileWithCredentials(Long panelId, Long panelistId, Long panelistInfoId, String email, String firstName, String lastName, Integer gender, String birthDate, String country, String state, String city, Integer countryId, Integer languageId, String address1, String address2, String zipCode, Boolean fbLinked, Boolean sociallyRegistered, Boolean socialRegistration, Boolean newUser, Integer mobileAppUserType, String mobileAppJoinDate, Integer hitOrMissState, String hitOrMissUrl, Integer dailyQuiz, Integer totalPoints, String languageIsoCode, String countryIsoCode, Integer deviceGtmType, Boolean deviceCameraCapable, Boolean deviceFlashCapable, Integer radiusStatus, Integer mobileFbConnectUser, Integer fbConnectUser, Integer infoQuality, String disabledReason, List<Achievement> achievements, String accessKey, String refreshKey) {
        super(panelId, panelistId, panelistInfoId, email, firstName, lastName, gender, birthDate, country, state, city, countryId, languageId, address1, address2, zipCode, fbLinked, sociallyRegistered, socialRegistration, newUser, mobileAppUserType, mobileAppJoinDate, hitOrMissState, hitOrMissUrl, dailyQuiz, totalPoints, languageIsoCode, countryIsoCode, deviceGtmType, deviceCameraCapable, deviceFlashCapable, radiusStatus, mobileFbConnectUser, fbConnectUser, infoQuality, disabledReason, achievements);
        this.accessKey = accessKey;
        this.refreshKey = refreshKey;
    }

    /**
     * Calls UserProfile's no-arg constructor implicitly, leaving every field null for Gson or the
     * setters to fill.
     */
    public UserProfileWithCredentials() {

    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getRefreshKey() {
        return refreshKey;
    }

    public void setRefreshKey(String refreshKey) {
        this.refreshKey = refreshKey;
    }
}
