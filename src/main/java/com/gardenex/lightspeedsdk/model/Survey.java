/*
 * Gson data holder for one survey (study) offered to the user: identifiers, name, description,
 * length, award texts, launch URL, sample and quota ids, and type codes. Several JSON keys differ
 * from the Java names, for example studyId becomes surveyId and loi becomes surveyLength, so the
 * SerializedName values, not the field names, must match the server. The int and String constants
 * list the known values of surveyAppType and surveyType. SurveyInfo carries a subset of the same
 * keys.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Survey {

    /**
     * Codes stored in surveyAppType: 1 and 2 are the two mobile app variants and 0 the
     * not-applicable case. Compare after a null check, since surveyAppType is an Integer and may
     * be missing.
     */
    public static final int SURVEY_APP_TYPE_MOBILE_APP_ONLY = 1;
    public static final int SURVEY_APP_TYPE_MOBILE_APP_ENABLED = 2;
    public static final int SURVEY_APP_TYPE_NOT_MOBILE_APP_APPLICABLE = 0;

    /**
     * Strings stored in surveyType; the constant names (validated, passive) differ from the wire
     * values, so compare against the constants, not against the names.
     */
    public static final String SURVEY_TYPE_VALIDATED = "GEOVALIDATION";
    public static final String SURVEY_TYPE_PASSIVE = "GEOFENCING";

    /**
     * Long id read from the "studyId" key.
     */
    @SerializedName("studyId")
    Long surveyId;

    /**
     * Second id read from "gtmStudyId", kept apart from surveyId.
     */
    @SerializedName("gtmStudyId")
    Long gtmSurveyId;

    @SerializedName("studyName")
    String surveyName;

    @SerializedName("studyDescription")
    String studyDescription;

    /**
     * Read from the "loi" key; the Java name calls it the survey length.
     */
    @SerializedName("loi")
    Integer surveyLength;

    @SerializedName("awardMessage")
    String awardMessage;

    /**
     * Separate from awardMessage and read from its own key, so the two texts can differ.
     */
    @SerializedName("screenAwardMessage")
    String screenAwardMessage;

    @SerializedName("resultType")
    String resultType;

    @SerializedName("surveyUrl")
    String surveyUrl;

    /**
     * Sample and quota ids, both boxed Longs that stay null when the keys are absent.
     */
    @SerializedName("lmSampleId")
    Long lmSampleId;

    @SerializedName("lmQuotaId")
    Long lmQuotaId;

    /**
     * The JSON key and the field share the name isSamSample, while the accessors are isSamSample()
     * and setSamSample().
     */
    @SerializedName("isSamSample")
    Boolean isSamSample;

    @SerializedName("surveyType")
    String surveyType;

    @SerializedName("surveyAppType")
    Integer surveyAppType;

    /**
     * The key is the singular "activityType" but it holds a JSON array, mapped here to a list of
     * strings.
     */
    @SerializedName("activityType")
    List<String> activityTypes;

    /**
     * Arguments follow field order one for one; because several neighbours share a type (Long,
     * String), swapped arguments compile without error.
     */
    public Survey(Long surveyId, Long gtmSurveyId, String surveyName, String studyDescription,
                  Integer surveyLength, String awardMessage, String screenAwardMessage,
                  String resultType, String surveyUrl, Long lmSampleId, Long lmQuotaId,
                  Boolean isSamSample, String surveyType, Integer surveyAppType,
                  List<String> activityTypes) {
        this.surveyId = surveyId;
        this.gtmSurveyId = gtmSurveyId;
        this.surveyName = surveyName;
        this.studyDescription = studyDescription;
        this.surveyLength = surveyLength;
        this.awardMessage = awardMessage;
        this.screenAwardMessage = screenAwardMessage;
        this.resultType = resultType;
        this.surveyUrl = surveyUrl;
        this.lmSampleId = lmSampleId;
        this.lmQuotaId = lmQuotaId;
        this.isSamSample = isSamSample;
        this.surveyType = surveyType;
        this.surveyAppType = surveyAppType;
        this.activityTypes = activityTypes;
    }

    /**
     * No-arg constructor used when the object is created empty and filled by Gson or the setters.
     */
    public Survey() {
    }

    public Long getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(Long surveyId) {
        this.surveyId = surveyId;
    }

    public Long getGtmSurveyId() {
        return gtmSurveyId;
    }

    public void setGtmSurveyId(Long gtmSurveyId) {
        this.gtmSurveyId = gtmSurveyId;
    }

    public String getSurveyName() {
        return surveyName;
    }

    public void setSurveyName(String surveyName) {
        this.surveyName = surveyName;
    }

    public String getStudyDescription() {
        return studyDescription;
    }

    public void setStudyDescription(String studyDescription) {
        this.studyDescription = studyDescription;
    }

    public Integer getSurveyLength() {
        return surveyLength;
    }

    public void setSurveyLength(Integer surveyLength) {
        this.surveyLength = surveyLength;
    }

    public String getAwardMessage() {
        return awardMessage;
    }

    public void setAwardMessage(String awardMessage) {
        this.awardMessage = awardMessage;
    }

    public String getScreenAwardMessage() {
        return screenAwardMessage;
    }

    public void setScreenAwardMessage(String screenAwardMessage) {
        this.screenAwardMessage = screenAwardMessage;
    }

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public String getSurveyUrl() {
        return surveyUrl;
    }

    public void setSurveyUrl(String surveyUrl) {
        this.surveyUrl = surveyUrl;
    }

    public Long getLmSampleId() {
        return lmSampleId;
    }

    public void setLmSampleId(Long lmSampleId) {
        this.lmSampleId = lmSampleId;
    }

    public Long getLmQuotaId() {
        return lmQuotaId;
    }

    public void setLmQuotaId(Long lmQuotaId) {
        this.lmQuotaId = lmQuotaId;
    }

    /**
     * Returns the boxed value, which may be null; using it directly in an if statement unboxes it
     * and throws NullPointerException when it is null.
     */
    public Boolean isSamSample() {
        return isSamSample;
    }

    public void setSamSample(Boolean samSample) {
        isSamSample = samSample;
    }

    public String getSurveyType() {
        return surveyType;
    }

    public void setSurveyType(String surveyType) {
        this.surveyType = surveyType;
    }

    public Integer getSurveyAppType() {
        return surveyAppType;
    }

    public void setSurveyAppType(Integer surveyAppType) {
        this.surveyAppType = surveyAppType;
    }

    public List<String> getActivityTypes() {
        return activityTypes;
    }

    public void setActivityTypes(List<String> activityTypes) {
        this.activityTypes = activityTypes;
    }
}
