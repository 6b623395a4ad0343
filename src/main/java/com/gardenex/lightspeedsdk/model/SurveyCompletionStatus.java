/*
 * Outcomes a survey attempt can end in, as read from or written to JSON by Gson. Each constant's
 * SerializedName gives its wire string, so renaming a constant is safe while changing an
 * annotation is not.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

public enum SurveyCompletionStatus {
    @SerializedName("COMPLETED")
    COMPLETED,

    @SerializedName("SCREENED")
    SCREENED,

    @SerializedName("QUOTA_FULL")
    QUOTA_FULL,

    @SerializedName("STUDY_CLOSED")
    STUDY_CLOSED,

    @SerializedName("ALREADY_TAKEN")
    ALREADY_TAKEN,

    /**
     * The only constant whose wire string ("STUDY_TEMP_CLOSED") differs from its Java name.
     */
    @SerializedName("STUDY_TEMP_CLOSED")
    STUDY_TEMPORARILY_CLOSED

}
