/*
 * Gson reads the body of a failed call into this class, which holds the status string and a list
 * of code and message pairs under "data", each read back only through getters.
 */
package com.gardenex.lightspeedsdk.net;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The body of a failed call: shaped like LsResponse, with a list of errors as its data. LsServiceCall
 * passes the first one on to the app.
 */
public class LsErrorResponse {
    @SerializedName("status")
    String status;
    @SerializedName("data")
    List<ErrorData> data;

    public List<ErrorData> getData() {
        return data;
    }

    public static class ErrorData {
        /**
         * Stays 0 when an entry has no "code" key, because Gson leaves an unset primitive at its
         * default.
         */
        @SerializedName("code")
        int code;
        @SerializedName("message")
        String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
