/*
 * Holds one access key string that Gson reads from and writes to the JSON key accessKey. The field
 * is named accessKeyString, so only the annotation ties it to that key.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

public class LsAccessKey {
    @SerializedName("accessKey")
    String accessKeyString;

    public LsAccessKey(String accessKeyString) {
        this.accessKeyString = accessKeyString;
    }

    public LsAccessKey() {
    }

    public String getAccessKeyString() {
        return accessKeyString;
    }

    public void setAccessKeyString(String accessKeyString) {
        this.accessKeyString = accessKeyString;
    }
}
