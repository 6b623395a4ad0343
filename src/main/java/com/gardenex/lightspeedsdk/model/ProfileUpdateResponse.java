/*
 * Holds the panelistId returned after a profile update, which Gson reads into a Long that is null
 * when the JSON lacks the key.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

public class ProfileUpdateResponse {

    @SerializedName("panelistId")
    Long panelistId;

    public ProfileUpdateResponse(Long panelistId) {
        this.panelistId = panelistId;
    }

    public ProfileUpdateResponse() {
    }

    public Long getPanelistId() {
        return panelistId;
    }

    public void setPanelistId(Long panelistId) {
        this.panelistId = panelistId;
    }
}
