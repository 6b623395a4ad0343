/*
 * Gson holder for the reply to a survey reservation: the survey URL and an Integer count under
 * "reserved". The count is boxed and stays null when the key is missing.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

public class SurveyReservation {

    @SerializedName("surveyUrl")
    String surveyUrl;

    /**
     * Integer rather than Boolean, so callers read it as a number; check for null before unboxing.
     */
    @SerializedName("reserved")
    Integer reserved;

    public SurveyReservation(String surveyUrl, Integer reserved) {
        this.surveyUrl = surveyUrl;
        this.reserved = reserved;
    }

    public SurveyReservation() {
    }

    public String getSurveyUrl() {
        return surveyUrl;
    }

    public void setSurveyUrl(String surveyUrl) {
        this.surveyUrl = surveyUrl;
    }

    public Integer getReserved() {
        return reserved;
    }

    public void setReserved(Integer reserved) {
        this.reserved = reserved;
    }
}
