/*
 * Gives one day's time window as a day number plus start and end times read from JSON. This class
 * does not define the numbering of dayOfWeek.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.GregorianCalendar;

/**
 * One day of a location survey's schedule. The times are read by GregorianCalendarDeserializer from
 * "HH:mm:ss" strings, so only their time fields carry meaning.
 */
public class ScheduleSetting {

    @SerializedName("dayOfWeek")
    Integer dayOfWeek;

    /**
     * Compare times by their HOUR_OF_DAY, MINUTE and SECOND fields rather than by getTimeInMillis,
     * which also counts the date part. The getters return the stored calendar itself, so changing
     * it changes this setting.
     */
    @SerializedName("startTime")
    GregorianCalendar startTime;

    @SerializedName("endTime")
    GregorianCalendar endTime;

    public ScheduleSetting(Integer dayOfWeek, GregorianCalendar startTime, GregorianCalendar endTime) {
        this.dayOfWeek = dayOfWeek;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public ScheduleSetting() {
    }

    public Integer getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(Integer dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public GregorianCalendar getStartTime() {
        return startTime;
    }

    public void setStartTime(GregorianCalendar startTime) {
        this.startTime = startTime;
    }

    public GregorianCalendar getEndTime() {
        return endTime;
    }

    public void setEndTime(GregorianCalendar endTime) {
        this.endTime = endTime;
    }
}
