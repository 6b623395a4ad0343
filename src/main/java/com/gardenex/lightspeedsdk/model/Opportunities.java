/*
 * Carries three Integer values that Gson reads from the keys dailyQuiz, surveys and geoSurveys.
 * Each is boxed, so a missing key yields null rather than 0, and adding the values up would unbox
 * them and throw NullPointerException on a null. The class does no arithmetic of its own.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

public class Opportunities {
    @SerializedName("dailyQuiz")
    Integer dailyQuiz;
    @SerializedName("surveys")
    Integer surveys;
    @SerializedName("geoSurveys")
    Integer geoSurveys;

    public Opportunities(Integer dailyQuiz, Integer surveys, Integer geoSurveys) {
        this.dailyQuiz = dailyQuiz;
        this.surveys = surveys;
        this.geoSurveys = geoSurveys;
    }

    public Opportunities() {
    }

    public Integer getDailyQuiz() {
        return dailyQuiz;
    }

    public void setDailyQuiz(Integer dailyQuiz) {
        this.dailyQuiz = dailyQuiz;
    }

    public Integer getSurveys() {
        return surveys;
    }

    public void setSurveys(Integer surveys) {
        this.surveys = surveys;
    }

    public Integer getGeoSurveys() {
        return geoSurveys;
    }

    public void setGeoSurveys(Integer geoSurveys) {
        this.geoSurveys = geoSurveys;
    }
}
