/*
 * Enum whose constants Gson reads and writes under the JSON strings POINTS and SWEEPS.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

public enum AwardType {
    @SerializedName("POINTS")
    POINTS,
    @SerializedName("SWEEPS")
    SWEEPS
}
