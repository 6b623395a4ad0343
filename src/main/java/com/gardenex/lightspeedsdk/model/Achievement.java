/*
 * Holds one achievement from the server: its name, a percentage, a points value and two achieved
 * flags, each mapped to its JSON key by @SerializedName. All fields are boxed, so a key the server
 * leaves out stays null rather than becoming 0 or false.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * Read by AchievementDeserializer, which fills either firstTimeAchieved or achieved.
 */
public class Achievement {

    @SerializedName("name")
    String name;

    @SerializedName("percentage")
    Integer percentage;

    @SerializedName("points")
    Integer points;

    @SerializedName("firstTimeAchieved")
    Boolean firstTimeAchieved;

    /**
     * Only one of the two flags is filled, so code that asks whether an achievement was reached
     * has to check both and allow for null in either.
     */
    @SerializedName("achieved")
    Boolean achieved;

    public Achievement(String name, Integer percentage, Integer points, Boolean firstTimeAchieved, Boolean achieved) {
        this.name = name;
        this.percentage = percentage;
        this.points = points;
        this.firstTimeAchieved = firstTimeAchieved;
        this.achieved = achieved;
    }

    public Achievement() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPercentage() {
        return percentage;
    }

    public void setPercentage(Integer percentage) {
        this.percentage = percentage;
    }

    public Integer getPoints() {
        return points;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public Boolean getFirstTimeAchieved() {
        return firstTimeAchieved;
    }

    public void setFirstTimeAchieved(Boolean firstTimeAchieved) {
        this.firstTimeAchieved = firstTimeAchieved;
    }

    public Boolean getAchieved() {
        return achieved;
    }

    public void setAchieved(Boolean achieved) {
        this.achieved = achieved;
    }
}
