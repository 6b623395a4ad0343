/*
 * Holds an Integer state and a URL string read from the keys state and url. The values state can
 * take are not defined in this class, and both fields stay null when the server leaves them out.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

public class HitOrMissInfo {

    @SerializedName("state")
    Integer state;

    @SerializedName("url")
    String url;

    public HitOrMissInfo(Integer state, String url) {
        this.state = state;
        this.url = url;
    }

    public HitOrMissInfo() {
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
