/*
 * Describes one location event with an id, a timestamp, an IN or OUT type, motion values and
 * coordinates, and maps it to JSON through Gson. Several field names differ from their JSON keys,
 * so serialized output uses geoLocationId, accessTS, state, speed, bearing, panelistLatitude and
 * panelistLongitude.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

public class GeolocationEvent {

    /**
     * The JSON key is geoLocationId with a capital L, while the field and accessors spell it
     * geolocationId.
     */
    @SerializedName("geoLocationId")
    Long geolocationId;
    @SerializedName("accessTS")
    Long accessTimeStamp;
    /**
     * The JSON key is state, not eventType; only the values IN and OUT map to constants.
     */
    @SerializedName("state")
    EventType eventType;
    @SerializedName("speed")
    Double speed;
    @SerializedName("bearing")
    Double bearing;
    @SerializedName("panelistLatitude")
    Double panelistLatitude;
    @SerializedName("panelistLongitude")
    Double panelistLongitude;

    /**
     * Arguments are positional, and speed, bearing, latitude and longitude are all Double, so
     * swapping two of them compiles but stores the wrong values.
     */
    public GeolocationEvent(Long geolocationId, Long accessTimeStamp, EventType eventType, Double speed, Double bearing, Double panelistLatitude, Double panelistLongitude) {
        this.geolocationId = geolocationId;
        this.accessTimeStamp = accessTimeStamp;
        this.eventType = eventType;
        this.speed = speed;
        this.bearing = bearing;
        this.panelistLatitude = panelistLatitude;
        this.panelistLongitude = panelistLongitude;
    }

    public GeolocationEvent() {
    }

    public Long getGeolocationId() {
        return geolocationId;
    }

    public void setGeolocationId(Long geolocationId) {
        this.geolocationId = geolocationId;
    }

    public Long getAccessTimeStamp() {
        return accessTimeStamp;
    }

    public void setAccessTimeStamp(Long accessTimeStamp) {
        this.accessTimeStamp = accessTimeStamp;
    }

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public Double getSpeed() {
        return speed;
    }

    public void setSpeed(Double speed) {
        this.speed = speed;
    }

    public Double getBearing() {
        return bearing;
    }

    public void setBearing(Double bearing) {
        this.bearing = bearing;
    }

    /**
     * Gson writes these constants as the strings IN and OUT under the state key.
     */
    public enum EventType {
        @SerializedName("IN")
        IN,
        @SerializedName("OUT")
        OUT
    }
}
