/*
 * Holds three separate lists of PanelistAchievement, which Gson reads from the keys webEarnings,
 * mobileEarnings and redemptions. The same element type serves earnings and redemptions alike, so
 * only the list an entry sits in tells them apart. The lists are stored and handed out by
 * reference with no copy, and each is null when its key is absent.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PanelistAchievementHistory {

    @SerializedName("webEarnings")
    List<PanelistAchievement> webEarnings;
    @SerializedName("mobileEarnings")
    List<PanelistAchievement> mobileEarnings;
    @SerializedName("redemptions")
    List<PanelistAchievement> redemptions;

    /**
     * Arguments are positional and all three share one type, so passing redemptions in an earnings
     * slot compiles without error.
     */
    public PanelistAchievementHistory(List<PanelistAchievement> webEarnings, List<PanelistAchievement> mobileEarnings, List<PanelistAchievement> redemptions) {
        this.webEarnings = webEarnings;
        this.mobileEarnings = mobileEarnings;
        this.redemptions = redemptions;
    }

    public PanelistAchievementHistory() {
    }

    public List<PanelistAchievement> getWebEarnings() {
        return webEarnings;
    }

    public void setWebEarnings(List<PanelistAchievement> webEarnings) {
        this.webEarnings = webEarnings;
    }

    public List<PanelistAchievement> getMobileEarnings() {
        return mobileEarnings;
    }

    public void setMobileEarnings(List<PanelistAchievement> mobileEarnings) {
        this.mobileEarnings = mobileEarnings;
    }

    public List<PanelistAchievement> getRedemptions() {
        return redemptions;
    }

    public void setRedemptions(List<PanelistAchievement> redemptions) {
        this.redemptions = redemptions;
    }
}
