/*
 * Pairs a list of Achievement objects with a panelist id, which Gson reads from the keys
 * achievements and panelistId.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EarningInformation {

    @SerializedName("achievements")
    List<Achievement> achievements;
    /**
     * A Long, so ids beyond the int range fit; it is null when the JSON lacks the key.
     */
    @SerializedName("panelistId")
    Long panelistId;

    public EarningInformation(List<Achievement> achievements, Long panelistId) {
        this.achievements = achievements;
        this.panelistId = panelistId;
    }

    public EarningInformation() {
    }

    public List<Achievement> getAchievements() {
        return achievements;
    }

    public void setAchievements(List<Achievement> achievements) {
        this.achievements = achievements;
    }

    public Long getPanelistId() {
        return panelistId;
    }

    public void setPanelistId(Long panelistId) {
        this.panelistId = panelistId;
    }
}
