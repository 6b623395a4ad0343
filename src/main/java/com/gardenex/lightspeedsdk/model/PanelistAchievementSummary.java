/*
 * Summarises achievements: two lists of PanelistAchievement from the keys achievements and
 * redemptions, plus two Integer totals from totalPoints and totalSweeps. The totals are taken from
 * the JSON as given, and nothing here sums the lists, so a total need not match the entries beside
 * it. The lists are stored and returned by reference without copying.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PanelistAchievementSummary {

    @SerializedName("achievements")
    List<PanelistAchievement> achievements;
    @SerializedName("redemptions")
    List<PanelistAchievement> redemptions;
    /**
     * The boxed totals stay null when absent, and unboxing into int, as in int p =
     * getTotalPoints(), then throws NullPointerException.
     */
    @SerializedName("totalPoints")
    Integer totalPoints;
    @SerializedName("totalSweeps")
    Integer totalSweeps;

    public PanelistAchievementSummary(List<PanelistAchievement> achievements, List<PanelistAchievement> redemptions, Integer totalPoints, Integer totalSweeps) {
        this.achievements = achievements;
        this.redemptions = redemptions;
        this.totalPoints = totalPoints;
        this.totalSweeps = totalSweeps;
    }

    public PanelistAchievementSummary() {
    }

    public List<PanelistAchievement> getAchievements() {
        return achievements;
    }

    public void setAchievements(List<PanelistAchievement> achievements) {
        this.achievements = achievements;
    }

    public List<PanelistAchievement> getRedemptions() {
        return redemptions;
    }

    public void setRedemptions(List<PanelistAchievement> redemptions) {
        this.redemptions = redemptions;
    }

    public Integer getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(Integer totalPoints) {
        this.totalPoints = totalPoints;
    }

    public Integer getTotalSweeps() {
        return totalSweeps;
    }

    public void setTotalSweeps(Integer totalSweeps) {
        this.totalSweeps = totalSweeps;
    }
}
