/*
 * Holds the signed-in panelist's profile, read from JSON into boxed fields, so any key the server
 * leaves out stays null. Equality rests on one array built by storedFields. equals and hashCode
 * both call it, so they always agree. The fields absent from that array are exactly the unstored
 * ones. A profile fetched from the server and one rebuilt from storage can therefore compare equal
 * even though the second lacks points, achievements and the other unstored values.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

/**
 * The signed-in panelist's profile as the server sends it. PersistenceManager keeps most of these
 * fields; newUser, the hit-or-miss pair, dailyQuiz, totalPoints and achievements are not stored.
 */
public class UserProfile {

    /**
     * Three separate Long ids. None is derived from another here, and each is null when its key is
     * missing.
     */
    @SerializedName("panelId")
    Long panelId;

    @SerializedName("panelistId")
    Long panelistId;

    @SerializedName("panelistInfoId")
    Long panelistInfoId;

    /**
     * The email is part of equality, so two profiles that differ only by email are not equal.
     */
    @SerializedName("email")
    String email;

    @SerializedName("firstName")
    String firstName;

    @SerializedName("lastName")
    String lastName;

    /**
     * An Integer code whose values are not defined in this class.
     */
    @SerializedName("gender")
    Integer gender;

    /**
     * birthDate and mobileAppJoinDate are kept as the server's strings. Nothing here parses them,
     * so their format is whatever the server sends.
     */
    @SerializedName("birthDate")
    String birthDate;

    /**
     * The country comes in three forms, country, countryId and countryIsoCode, each read from its
     * own key. This class does not keep them in step, so setting one leaves the others as they
     * were.
     */
    @SerializedName("country")
    String country;

    @SerializedName("state")
    String state;

    @SerializedName("city")
    String city;

    @SerializedName("countryId")
    Integer countryId;

    /**
     * The language likewise has languageId and languageIsoCode, with no link between them here.
     */
    @SerializedName("languageId")
    Integer languageId;

    @SerializedName("address1")
    String address1;

    @SerializedName("address2")
    String address2;

    @SerializedName("zipCode")
    String zipCode;

    /**
     * fbLinked, sociallyRegistered and socialRegistration are three independent Boolean keys, and
     * all three take part in equality.
     */
    @SerializedName("fbLinked")
    Boolean fbLinked;

    @SerializedName("sociallyRegistered")
    Boolean sociallyRegistered;

    @SerializedName("socialRegistration")
    Boolean socialRegistration;

    /**
     * Read but left out of equality, so a profile with newUser true equals the same profile with
     * newUser null.
     */
    @SerializedName("newUser")
    Boolean newUser;

    @SerializedName("mobileAppUserType")
    Integer mobileAppUserType;

    @SerializedName("mobileAppJoinDate")
    String mobileAppJoinDate;

    /**
     * hitOrMissState, hitOrMissUrl, dailyQuiz and totalPoints are likewise outside equality. For
     * example, a profile with totalPoints 10 and one with totalPoints 20 but otherwise the same
     * fields are equal and have the same hashCode.
     */
    @SerializedName("hitOrMissState")
    Integer hitOrMissState;

    @SerializedName("hitOrMissUrl")
    String hitOrMissUrl;

    @SerializedName("dailyQuiz")
    Integer dailyQuiz;

    @SerializedName("totalPoints")
    Integer totalPoints;

    @SerializedName("languageIsoCode")
    String languageIsoCode;

    @SerializedName("countryIsoCode")
    String countryIsoCode;

    /**
     * The three device fields are stored and so take part in equality, although storedFields lists
     * them last, after disabledReason.
     */
    @SerializedName("deviceGtmType")
    Integer deviceGtmType;

    @SerializedName("deviceCameraCapable")
    Boolean deviceCameraCapable;

    @SerializedName("deviceFlashCapable")
    Boolean deviceFlashCapable;

    @SerializedName("radiusStatus")
    Integer radiusStatus;

    /**
     * mobileFbConnectUser and fbConnectUser are Integer codes, unlike the Boolean fbLinked.
     * Equality compares them with Integer.equals, by value.
     */
    @SerializedName("mobileFbConnectUser")
    Integer mobileFbConnectUser;

    @SerializedName("fbConnectUser")
    Integer fbConnectUser;

    @SerializedName("infoQuality")
    Integer infoQuality;

    @SerializedName("disabledReason")
    String disabledReason;

    /**
     * Each element is an Achievement, where either of the two flags may be null. The list is not
     * part of equality and stays null when the key is absent.
     */
    @SerializedName("achievements")
    List<Achievement> achievements;

    /**
     * Takes all 37 fields in declaration order. Several neighbours share a type: the three Long
     * ids, email with firstName and lastName, address1 with address2 and zipCode, and the four
     * Booleans from fbLinked to newUser. Swapped arguments among them compile without error, so
     * check the order against the field list when calling it.
     */
    public UserProfile(Long panelId, Long panelistId, Long panelistInfoId, String email, String firstName, String lastName, Integer gender, String birthDate, String country, String state, String city, Integer countryId, Integer languageId, String address1, String address2, String zipCode, Boolean fbLinked, Boolean sociallyRegistered, Boolean socialRegistration, Boolean newUser, Integer mobileAppUserType, String mobileAppJoinDate, Integer hitOrMissState, String hitOrMissUrl, Integer dailyQuiz, Integer totalPoints, String languageIsoCode, String countryIsoCode, Integer deviceGtmType, Boolean deviceCameraCapable, Boolean deviceFlashCapable, Integer radiusStatus, Integer mobileFbConnectUser, Integer fbConnectUser, Integer infoQuality, String disabledReason, List<Achievement> achievements) {
        this.panelId = panelId;
        this.panelistId = panelistId;
        this.panelistInfoId = panelistInfoId;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.gender = gender;
        this.birthDate = birthDate;
        this.country = country;
        this.state = state;
        this.city = city;
        this.countryId = countryId;
        this.languageId = languageId;
        this.address1 = address1;
        this.address2 = address2;
        this.zipCode = zipCode;
        this.fbLinked = fbLinked;
        this.sociallyRegistered = sociallyRegistered;
        this.socialRegistration = socialRegistration;
        this.newUser = newUser;
        this.mobileAppUserType = mobileAppUserType;
        this.mobileAppJoinDate = mobileAppJoinDate;
        this.hitOrMissState = hitOrMissState;
        this.hitOrMissUrl = hitOrMissUrl;
        this.dailyQuiz = dailyQuiz;
        this.totalPoints = totalPoints;
        this.languageIsoCode = languageIsoCode;
        this.countryIsoCode = countryIsoCode;
        this.deviceGtmType = deviceGtmType;
        this.deviceCameraCapable = deviceCameraCapable;
        this.deviceFlashCapable = deviceFlashCapable;
        this.radiusStatus = radiusStatus;
        this.mobileFbConnectUser = mobileFbConnectUser;
        this.fbConnectUser = fbConnectUser;
        this.infoQuality = infoQuality;
        this.disabledReason = disabledReason;
        this.achievements = achievements;
    }

    /**
     * Leaves every field null. A JSON reader such as Gson fills the fields after calling it.
     */
    public UserProfile() {
    }

    public Long getPanelId() {
        return panelId;
    }

    public void setPanelId(Long panelId) {
        this.panelId = panelId;
    }

    public Long getPanelistId() {
        return panelistId;
    }

    public void setPanelistId(Long panelistId) {
        this.panelistId = panelistId;
    }

    public Long getPanelistInfoId() {
        return panelistInfoId;
    }

    public void setPanelistInfoId(Long panelistInfoId) {
        this.panelistInfoId = panelistInfoId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Integer getCountryId() {
        return countryId;
    }

    public void setCountryId(Integer countryId) {
        this.countryId = countryId;
    }

    public Integer getLanguageId() {
        return languageId;
    }

    public void setLanguageId(Integer languageId) {
        this.languageId = languageId;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public Boolean getFbLinked() {
        return fbLinked;
    }

    public void setFbLinked(Boolean fbLinked) {
        this.fbLinked = fbLinked;
    }

    public Boolean getSociallyRegistered() {
        return sociallyRegistered;
    }

    public void setSociallyRegistered(Boolean sociallyRegistered) {
        this.sociallyRegistered = sociallyRegistered;
    }

    public Boolean getSocialRegistration() {
        return socialRegistration;
    }

    public void setSocialRegistration(Boolean socialRegistration) {
        this.socialRegistration = socialRegistration;
    }

    public Boolean getNewUser() {
        return newUser;
    }

    public void setNewUser(Boolean newUser) {
        this.newUser = newUser;
    }

    public Integer getMobileAppUserType() {
        return mobileAppUserType;
    }

    public void setMobileAppUserType(Integer mobileAppUserType) {
        this.mobileAppUserType = mobileAppUserType;
    }

    public String getMobileAppJoinDate() {
        return mobileAppJoinDate;
    }

    public void setMobileAppJoinDate(String mobileAppJoinDate) {
        this.mobileAppJoinDate = mobileAppJoinDate;
    }

    public Integer getHitOrMissState() {
        return hitOrMissState;
    }

    public void setHitOrMissState(Integer hitOrMissState) {
        this.hitOrMissState = hitOrMissState;
    }

    public String getHitOrMissUrl() {
        return hitOrMissUrl;
    }

    public void setHitOrMissUrl(String hitOrMissUrl) {
        this.hitOrMissUrl = hitOrMissUrl;
    }

    public Integer getDailyQuiz() {
        return dailyQuiz;
    }

    public void setDailyQuiz(Integer dailyQuiz) {
        this.dailyQuiz = dailyQuiz;
    }

    public Integer getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(Integer totalPoints) {
        this.totalPoints = totalPoints;
    }

    public String getLanguageIsoCode() {
        return languageIsoCode;
    }

    public void setLanguageIsoCode(String languageIsoCode) {
        this.languageIsoCode = languageIsoCode;
    }

    public String getCountryIsoCode() {
        return countryIsoCode;
    }

    public void setCountryIsoCode(String countryIsoCode) {
        this.countryIsoCode = countryIsoCode;
    }

    public Integer getDeviceGtmType() {
        return deviceGtmType;
    }

    public void setDeviceGtmType(Integer deviceGtmType) {
        this.deviceGtmType = deviceGtmType;
    }

    public Boolean getDeviceCameraCapable() {
        return deviceCameraCapable;
    }

    public void setDeviceCameraCapable(Boolean deviceCameraCapable) {
        this.deviceCameraCapable = deviceCameraCapable;
    }

    public Boolean getDeviceFlashCapable() {
        return deviceFlashCapable;
    }

    public void setDeviceFlashCapable(Boolean deviceFlashCapable) {
        this.deviceFlashCapable = deviceFlashCapable;
    }

    public Integer getRadiusStatus() {
        return radiusStatus;
    }

    public void setRadiusStatus(Integer radiusStatus) {
        this.radiusStatus = radiusStatus;
    }

    public Integer getMobileFbConnectUser() {
        return mobileFbConnectUser;
    }

    public void setMobileFbConnectUser(Integer mobileFbConnectUser) {
        this.mobileFbConnectUser = mobileFbConnectUser;
    }

    public Integer getFbConnectUser() {
        return fbConnectUser;
    }

    public void setFbConnectUser(Integer fbConnectUser) {
        this.fbConnectUser = fbConnectUser;
    }

    public Integer getInfoQuality() {
        return infoQuality;
    }

    public void setInfoQuality(Integer infoQuality) {
        this.infoQuality = infoQuality;
    }

    public String getDisabledReason() {
        return disabledReason;
    }

    public void setDisabledReason(String disabledReason) {
        this.disabledReason = disabledReason;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made to it show in this profile.
     */
    public List<Achievement> getAchievements() {
        return achievements;
    }

    public void setAchievements(List<Achievement> achievements) {
        this.achievements = achievements;
    }

    /**
     * Two profiles are equal when the fields that PersistenceManager stores are equal, whether
     * either one is a UserProfile or a UserProfileWithCredentials.
     */
    @Override
    public boolean equals(Object o) {
        // Arrays.equals compares element by element with equals and treats two nulls as equal, so
        // a null city matches a null city but not an empty one. equals(null) is false, because
        // instanceof fails on null.
        return o instanceof UserProfile && Arrays.equals(storedFields(), ((UserProfile) o).storedFields());
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode counts a null element as 0. The hash changes whenever a stored field
        // changes through a setter, so a profile must not be changed while it is a key in a
        // HashMap or a member of a HashSet.
        return Arrays.hashCode(storedFields());
    }

    /**
     * Builds a new array on each call, in a fixed order that equals and hashCode both rely on. It
     * holds 31 of the 37 fields. A field that the store starts keeping has to be added here, or
     * two profiles that differ only in that field will still be equal.
     */
    private Object[] storedFields() {
        return new Object[]{panelId, panelistId, panelistInfoId, email, firstName, lastName, gender, birthDate,
                country, state, city, countryId, languageId, address1, address2, zipCode, fbLinked,
                sociallyRegistered, socialRegistration, mobileAppUserType, mobileAppJoinDate, languageIsoCode,
                countryIsoCode, radiusStatus, mobileFbConnectUser, fbConnectUser, infoQuality, disabledReason,
                deviceGtmType, deviceCameraCapable, deviceFlashCapable};
    }
}
