/*
 * Extends Survey with the data for a survey tied to a place: coordinates, name and address,
 * numeric limits such as distance, radius, loiter time, speed bounds and expiration time, a quota,
 * an alert trigger, schedule settings and a location category. Gson fills it from JSON using the
 * name in each @SerializedName. The full constructor hands its first fifteen arguments to the
 * Survey constructor before setting the twenty-two fields declared here. Every field is boxed or a
 * reference, so any key missing from the JSON leaves that field null. The class stores and returns
 * values as given and enforces no relation between them.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationSurvey extends Survey {

    /**
     * The bare JSON key id lands here as locationId, so code that looks for an id on this object
     * must use getLocationId.
     */
    @SerializedName("id")
    Long locationId;
    @SerializedName("latitude")
    Double latitude;
    @SerializedName("longitude")
    Double longitude;
    @SerializedName("locationName")
    String locationName;
    /**
     * distance, radius, loiterTime, minSpeed, maxSpeed and expirationTime are Integer values whose
     * units this class does not fix; it only carries what the JSON supplies.
     */
    @SerializedName("distance")
    Integer distance;
    @SerializedName("radius")
    Integer radius;
    /**
     * An Integer even though locationId is a Long, so a value above Integer.MAX_VALUE cannot be
     * held here.
     */
    @SerializedName("providerGeoLocationId")
    Integer providerGeoLocationId;
    @SerializedName("loiterTime")
    Integer loiterTime;
    @SerializedName("description")
    String description;
    /**
     * Nothing here checks that minSpeed is at most maxSpeed, and either may be null independently
     * of the other.
     */
    @SerializedName("minSpeed")
    Integer minSpeed;
    @SerializedName("maxSpeed")
    Integer maxSpeed;
    @SerializedName("expirationTime")
    Integer expirationTime;
    @SerializedName("startAtLocation")
    Boolean startAtLocation;
    /**
     * quotaType is a free string and quota is a separate Integer; the class does not tie one to
     * the other.
     */
    @SerializedName("quotaType")
    String quotaType;
    @SerializedName("quota")
    Integer quota;
    @SerializedName("address")
    String address;
    @SerializedName("city")
    String city;
    @SerializedName("countryCode")
    String countryCode;
    /**
     * The JSON key state holds a String here, unlike the state key in GeolocationEvent, which maps
     * to an enum.
     */
    @SerializedName("state")
    String state;
    @SerializedName("alertTrigger")
    String alertTrigger;
    /**
     * Stored and returned by reference. setScheduleSettings replaces the list without copying it,
     * so later edits to the caller's list show through this object.
     */
    @SerializedName("scheduleSettings")
    List<ScheduleSetting> scheduleSettings;
    @SerializedName("locationCategory")
    LocationCategory locationCategory;

    /**
     * Parameter order must match the field list. Runs of adjacent Integer and Double parameters,
     * such as distance, radius, providerGeoLocationId and loiterTime, compile in any order, so a
     * swapped argument only shows up as a wrong value at run time.
     */
    public LocationSurvey(Long surveyId, Long gtmSurveyId, String surveyName, String studyDescription, Integer surveyLength, String awardMessage, String screenAwardMessage, String resultType, String surveyUrl, Long lmSampleId, Long lmQuotaId, Boolean isSamSample, String surveyType, Integer surveyAppType, List<String> activityTypes, Long locationId, Double latitude, Double longitude, String locationName, Integer distance, Integer radius, Integer providerGeoLocationId, Integer loiterTime, String description, Integer minSpeed, Integer maxSpeed, Integer expirationTime, Boolean startAtLocation, String quotaType, Integer quota, String address, String city, String countryCode, String state, String alertTrigger, List<ScheduleSetting> scheduleSettings, LocationCategory locationCategory) {
        // Java requires the super call to come before any field assignment here, so the Survey
        // part is set first.
        super(surveyId, gtmSurveyId, surveyName, studyDescription, surveyLength, awardMessage, screenAwardMessage, resultType, surveyUrl, lmSampleId, lmQuotaId, isSamSample, surveyType, surveyAppType, activityTypes);
        this.locationId = locationId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationName = locationName;
        this.distance = distance;
        this.radius = radius;
        this.providerGeoLocationId = providerGeoLocationId;
        this.loiterTime = loiterTime;
        this.description = description;
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        this.expirationTime = expirationTime;
        this.startAtLocation = startAtLocation;
        this.quotaType = quotaType;
        this.quota = quota;
        this.address = address;
        this.city = city;
        this.countryCode = countryCode;
        this.state = state;
        this.alertTrigger = alertTrigger;
        this.scheduleSettings = scheduleSettings;
        this.locationCategory = locationCategory;
    }

    /**
     * Gson can build instances through this constructor and then fill fields from JSON; this
     * class's fields that are absent from the JSON stay null.
     */
    public LocationSurvey() {}

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public Integer getRadius() {
        return radius;
    }

    public void setRadius(Integer radius) {
        this.radius = radius;
    }

    public Integer getProviderGeoLocationId() {
        return providerGeoLocationId;
    }

    public void setProviderGeoLocationId(Integer providerGeoLocationId) {
        this.providerGeoLocationId = providerGeoLocationId;
    }

    public Integer getLoiterTime() {
        return loiterTime;
    }

    public void setLoiterTime(Integer loiterTime) {
        this.loiterTime = loiterTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getMinSpeed() {
        return minSpeed;
    }

    public void setMinSpeed(Integer minSpeed) {
        this.minSpeed = minSpeed;
    }

    public Integer getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(Integer maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public Integer getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(Integer expirationTime) {
        this.expirationTime = expirationTime;
    }

    /**
     * Returns a Boolean that is null when the key was absent, so an unboxing test such as if
     * (getStartAtLocation()) throws NullPointerException in that case.
     */
    public Boolean getStartAtLocation() {
        return startAtLocation;
    }

    public void setStartAtLocation(Boolean startAtLocation) {
        this.startAtLocation = startAtLocation;
    }

    public String getQuotaType() {
        return quotaType;
    }

    public void setQuotaType(String quotaType) {
        this.quotaType = quotaType;
    }

    public Integer getQuota() {
        return quota;
    }

    public void setQuota(Integer quota) {
        this.quota = quota;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAlertTrigger() {
        return alertTrigger;
    }

    public void setAlertTrigger(String alertTrigger) {
        this.alertTrigger = alertTrigger;
    }

    public List<ScheduleSetting> getScheduleSettings() {
        return scheduleSettings;
    }

    public void setScheduleSettings(List<ScheduleSetting> scheduleSettings) {
        this.scheduleSettings = scheduleSettings;
    }

    public LocationCategory getLocationCategory() {
        return locationCategory;
    }

    public void setLocationCategory(LocationCategory locationCategory) {
        this.locationCategory = locationCategory;
    }
}
