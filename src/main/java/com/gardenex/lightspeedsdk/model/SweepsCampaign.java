/*
 * Gson holder for one sweepstakes campaign: its name and its list of SweepsWinner entries.
 * SweepsResults holds a list of these.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SweepsCampaign {

    @SerializedName("campaignName")
    String campaignName;

    /**
     * Null when the JSON has no "winners" key; an empty JSON array gives an empty list.
     */
    @SerializedName("winners")
    List<SweepsWinner> winners;

    public SweepsCampaign(String campaignName, List<SweepsWinner> winners) {
        this.campaignName = campaignName;
        this.winners = winners;
    }

    public SweepsCampaign() {

    }

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public List<SweepsWinner> getWinners() {
        return winners;
    }

    public void setWinners(List<SweepsWinner> winners) {
        this.winners = winners;
    }
}
