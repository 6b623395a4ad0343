/*
 * A message and its Long id, read from the keys id and message. Compare ids with equals rather
 * than ==, since == on two boxed Longs compares the objects.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

public class Notification {

    @SerializedName("id")
    Long id;

    @SerializedName("message")
    String message;

    public Notification(Long id, String message) {
        this.id = id;
        this.message = message;
    }

    public Notification() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
