/*
 * Wraps one URL string that Gson reads from the JSON key url into the field perksUrl; it is null
 * when the key is missing.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

public class PerksUrl {

    @SerializedName("url")
    String perksUrl;

    public PerksUrl(String perksUrl) {
        this.perksUrl = perksUrl;
    }

    public PerksUrl() {
    }

    public String getPerksUrl() {
        return perksUrl;
    }

    public void setPerksUrl(String perksUrl) {
        this.perksUrl = perksUrl;
    }
}
