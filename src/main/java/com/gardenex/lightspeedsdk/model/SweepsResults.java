/*
 * Gson holder for sweepstakes results: the next draw date and a list of campaigns, each with its
 * own winners. The date arrives as a JSON value and becomes a java.util.Date through Gson.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class SweepsResults {

    /**
     * How the JSON value becomes a Date depends on the date settings of the Gson instance used to
     * parse it.
     */
    @SerializedName("nextDrawDate")
    Date nextDrawDate;

    @SerializedName("campaigns")
    List<SweepsCampaign> campaigns;

    public SweepsResults(Date nextDrawDate, List<SweepsCampaign> campaigns) {
        this.nextDrawDate = nextDrawDate;
        this.campaigns = campaigns;
    }

    public SweepsResults() {

    }

    public Date getNextDrawDate() {
        return nextDrawDate;
    }

    public void setNextDrawDate(Date nextDrawDate) {
        this.nextDrawDate = nextDrawDate;
    }

    public List<SweepsCampaign> getCampaigns() {
        return campaigns;
    }

    public void setCampaigns(List<SweepsCampaign> campaigns) {
        this.campaigns = campaigns;
    }
}
