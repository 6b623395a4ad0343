/*
 * Names one device service and holds its Boolean state. The Java names differ from the wire keys:
 * name reads deviceServiceName and state reads deviceServiceState. Renaming a field is harmless,
 * but changing an annotation changes the JSON.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

public class DeviceService {

    @SerializedName("deviceServiceName")
    String name;

    @SerializedName("deviceServiceState")
    Boolean state;

    public DeviceService(String name, Boolean state) {
        this.name = name;
        this.state = state;
    }

    public DeviceService() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getState() {
        return state;
    }

    public void setState(Boolean state) {
        this.state = state;
    }
}
