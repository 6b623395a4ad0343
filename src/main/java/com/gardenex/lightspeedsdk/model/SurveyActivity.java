/*
 * One entry in the user's survey history: which survey, how it ended, the points given and when.
 * The example prints these entries after completing a survey. Their status uses the same
 * SurveyCompletionStatus type that surveyComplete is given.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class SurveyActivity {

    /**
     * The wire keys are studyId and studyName, while the Java names say survey. Changing an
     * annotation, not a field name, is what changes the JSON mapping.
     */
    @SerializedName("studyId")
    Long surveyId;

    @SerializedName("studyName")
    String surveyName;

    @SerializedName("status")
    SurveyCompletionStatus status;

    @SerializedName("points")
    Integer points;

    @SerializedName("date")
    Date date;

    public SurveyActivity(Long surveyId, String surveyName, SurveyCompletionStatus status, Integer points, Date date) {
        this.surveyId = surveyId;
        this.surveyName = surveyName;
        this.status = status;
        this.points = points;
        this.date = date;
    }

    public SurveyActivity() {
    }

    public Long getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(Long surveyId) {
        this.surveyId = surveyId;
    }

    public String getSurveyName() {
        return surveyName;
    }

    public void setSurveyName(String surveyName) {
        this.surveyName = surveyName;
    }

    public SurveyCompletionStatus getStatus() {
        return status;
    }

    public void setStatus(SurveyCompletionStatus status) {
        this.status = status;
    }

    public Integer getPoints() {
        return points;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
