/*
 * Carries the values returned for a completed survey, which Gson fills from the keys
 * pointsCredited, satisfactionSurveyExists, satisfactionSurveyURL and trackingCode. It is a plain
 * holder: the four-argument constructor and the setters store values as given, and the no-arg
 * constructor leaves every field null.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

public class CompletedSurveyInformation {

    @SerializedName("pointsCredited")
    Integer pointsCredited;
    /**
     * An Integer rather than a Boolean, so the JSON value arrives as a number. This class does not
     * interpret it, and it is null when the key is absent.
     */
    @SerializedName("satisfactionSurveyExists")
    Integer satisfactionSurveyExists;
    /**
     * The JSON key ends in uppercase URL while the field and accessors use Url. The field can be
     * renamed, but the annotation string must stay as it is to keep matching the JSON.
     */
    @SerializedName("satisfactionSurveyURL")
    String satisfactionSurveyUrl;
    @SerializedName("trackingCode")
    String trackingCode;

    public CompletedSurveyInformation(Integer pointsCredited, Integer satisfactionSurveyExists, String satisfactionSurveyUrl, String trackingCode) {
        this.pointsCredited = pointsCredited;
        this.satisfactionSurveyExists = satisfactionSurveyExists;
        this.satisfactionSurveyUrl = satisfactionSurveyUrl;
        this.trackingCode = trackingCode;
    }

    public CompletedSurveyInformation() {
    }

    public Integer getPointsCredited() {
        return pointsCredited;
    }

    public void setPointsCredited(Integer pointsCredited) {
        this.pointsCredited = pointsCredited;
    }

    public Integer getSatisfactionSurveyExists() {
        return satisfactionSurveyExists;
    }

    public void setSatisfactionSurveyExists(Integer satisfactionSurveyExists) {
        this.satisfactionSurveyExists = satisfactionSurveyExists;
    }

    public String getSatisfactionSurveyUrl() {
        return satisfactionSurveyUrl;
    }

    public void setSatisfactionSurveyUrl(String satisfactionSurveyUrl) {
        this.satisfactionSurveyUrl = satisfactionSurveyUrl;
    }

    public String getTrackingCode() {
        return trackingCode;
    }

    public void setTrackingCode(String trackingCode) {
        this.trackingCode = trackingCode;
    }
}
