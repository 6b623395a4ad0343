/*
 * One achievement a panelist has earned: its name, points, an AwardType and a date, each read from
 * its own JSON key. Unlike Achievement, it carries no progress percentage and no achieved flags.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class PanelistAchievement {

    @SerializedName("name")
    String name;

    @SerializedName("points")
    Integer points;

    @SerializedName("awardType")
    AwardType awardType;

    /**
     * How the server's date text becomes a Date is decided by the JSON reader that fills this
     * class, not here. A missing key leaves it null.
     */
    @SerializedName("date")
    Date date;

    public PanelistAchievement(String name, Integer points, AwardType awardType, Date date) {
        this.name = name;
        this.points = points;
        this.awardType = awardType;
        this.date = date;
    }

    public PanelistAchievement() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPoints() {
        return points;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public AwardType getAwardType() {
        return awardType;
    }

    public void setAwardType(AwardType awardType) {
        this.awardType = awardType;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
