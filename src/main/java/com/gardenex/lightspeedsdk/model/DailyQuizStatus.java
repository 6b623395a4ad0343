/*
 * Gson maps the JSON values 0, 1 and 2 to NOT_COMPLETED, COMPLETED and LOST respectively.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

public enum  DailyQuizStatus {
    @SerializedName("0")
    NOT_COMPLETED,
    @SerializedName("1")
    COMPLETED,
    @SerializedName("2")
    LOST
}
