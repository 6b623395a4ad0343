/*
 * Smaller Gson holder for a survey, using the same JSON keys as Survey for ids, name, description,
 * URL and type codes, but without the length, award, sample and quota fields. A JSON object with
 * Survey's layout can be read into either class; keys with no matching field here are ignored. The
 * surveyAppType and surveyType values can be compared against the constants declared in Survey.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SurveyInfo {
    /**
     * Read from "studyId" and "gtmStudyId", the same keys Survey uses, so both classes carry the
     * same ids from one payload.
     */
    @SerializedName("studyId")
    Long surveyId;

    @SerializedName("gtmStudyId")
    Long gtmSurveyId;

    @SerializedName("studyName")
    String surveyName;

    @SerializedName("studyDescription")
    String studyDescription;

    @SerializedName("surveyUrl")
    String surveyUrl;

    @SerializedName("surveyType")
    String surveyType;

    /**
     * Integer code; Survey's SURVEY_APP_TYPE constants list its known values.
     */
    @SerializedName("surveyAppType")
    Integer surveyAppType;

    /**
     * Singular key holding a JSON array, as in Survey.
     */
    @SerializedName("activityType")
    List<String> activityTypes;

    /**
     * Arguments follow field order; the list is stored as passed, not copied.
     */
    public SurveyInfo(Long surveyId, Long gtmSurveyId, String surveyName, String studyDescription,
                      String surveyUrl, String surveyType, Integer surveyAppType,
                      List<String> activityTypes) {
        this.surveyId = surveyId;
        this.gtmSurveyId = gtmSurveyId;
        this.surveyName = surveyName;
        this.studyDescription = studyDescription;
        this.surveyUrl = surveyUrl;
        this.surveyType = surveyType;
        this.surveyAppType = surveyAppType;
        this.activityTypes = activityTypes;
    }

    public SurveyInfo() {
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

    public String getSurveyUrl() {
        return surveyUrl;
    }

    public void setSurveyUrl(String surveyUrl) {
        this.surveyUrl = surveyUrl;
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
