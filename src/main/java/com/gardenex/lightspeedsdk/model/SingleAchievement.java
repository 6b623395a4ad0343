/*
 * Gson holder pairing one Achievement with a point total, read from the "achievement" and
 * "totalPoints" keys. Both fields are boxed or object types and stay null when their key is
 * absent.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

public class SingleAchievement {

    @SerializedName("achievement")
    Achievement achievement;

    @SerializedName("totalPoints")
    Integer totalPoints;

    /**
     * Stores both values as given, with no checks.
     */
    public SingleAchievement(Achievement achievement, Integer totalPoints) {
        this.achievement = achievement;
        this.totalPoints = totalPoints;
    }

    public SingleAchievement() {

    }

    public Achievement getAchievement() {
        return achievement;
    }

    public void setAchievement(Achievement achievement) {
        this.achievement = achievement;
    }

    public Integer getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(Integer totalPoints) {
        this.totalPoints = totalPoints;
    }
}
