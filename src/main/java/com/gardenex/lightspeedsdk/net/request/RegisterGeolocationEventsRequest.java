/*
 * Request body for registering geolocation events, carrying the panel and panelist ids, the device
 * id and the list of events, with Gson mapping each field to the JSON name in its SerializedName
 * annotation.
 */
package com.gardenex.lightspeedsdk.net.request;

import com.google.gson.annotations.SerializedName;
import com.gardenex.lightspeedsdk.model.GeolocationEvent;

import java.util.List;

public class RegisterGeolocationEventsRequest {

    /**
     * Ids are boxed Longs, so an unset id stays null, and with Gson's default settings a null
     * field is left out of the JSON.
     */
    @SerializedName("panelId")
    Long panelId;

    @SerializedName("panelistId")
    Long panelistId;

    /**
     * Held as kmfId in Java but written and read as deviceId in JSON, so renaming the field leaves
     * the wire format alone while changing the annotation does not.
     */
    @SerializedName("deviceId")
    String kmfId;

    @SerializedName("geoLocations")
    List<GeolocationEvent> geolocationEvents;

    /**
     * The list is stored as given, not copied, so later changes to it show up in the request.
     */
    public RegisterGeolocationEventsRequest(Long panelId, Long panelistId, String kmfId, List<GeolocationEvent> geolocationEvents) {
        this.panelId = panelId;
        this.panelistId = panelistId;
        this.kmfId = kmfId;
        this.geolocationEvents = geolocationEvents;
    }

    /**
     * Leaves every field null; values then come from the setters or from Gson when parsing.
     */
    public RegisterGeolocationEventsRequest() {
    }

    public Long getPanelId() {
        return panelId;
    }

    public void setPanelId(Long panelId) {
        this.panelId = panelId;
    }

    public Long getPanelistId() {
        return panelistId;
    }

    public void setPanelistId(Long panelistId) {
        this.panelistId = panelistId;
    }

    public String getKmfId() {
        return kmfId;
    }

    public void setKmfId(String kmfId) {
        this.kmfId = kmfId;
    }

    public List<GeolocationEvent> getGeolocationEvents() {
        return geolocationEvents;
    }

    public void setGeolocationEvents(List<GeolocationEvent> geolocationEvents) {
        this.geolocationEvents = geolocationEvents;
    }
}
