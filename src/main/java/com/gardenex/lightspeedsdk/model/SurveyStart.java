/*
 * Gson holder for the reply to starting a survey, carrying one tracking id. The JSON key is the
 * plain "id" while the Java field is surveyStartTrackId.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

public class SurveyStart {

    /**
     * Boxed Long, null when the reply has no "id".
     */
    @SerializedName("id")
    Long surveyStartTrackId;

    public SurveyStart(Long surveyStartTrackId) {
        this.surveyStartTrackId = surveyStartTrackId;
    }

    public SurveyStart() {

    }

    public Long getSurveyStartTrackId() {
        return surveyStartTrackId;
    }

    public void setSurveyStartTrackId(Long surveyStartTrackId) {
        this.surveyStartTrackId = surveyStartTrackId;
    }
}
