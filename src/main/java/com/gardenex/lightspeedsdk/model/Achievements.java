/*
 * Wraps the JSON object whose "achievements" array holds Achievement entries. If the key is
 * missing, the list stays null, not empty.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Achievements {

    @SerializedName("achievements")
    List<Achievement> achievements;

    public Achievements(List<Achievement> achievements) {
        this.achievements = achievements;
    }

    public Achievements() {
    }

    public List<Achievement> getAchievements() {
        return achievements;
    }

    public void setAchievements(List<Achievement> achievements) {
        this.achievements = achievements;
    }
}
