/*
 * Holds the code and readable text of why a session ended; both values are set once in the
 * constructor and are only read afterwards, since the class has getters and no setters.
 */
package com.gardenex.lightspeedsdk.model;

/**
 * Why the server ended the user's session: the error code and a readable description.
 */
public class UserSessionTerminatedReason {
    private int reasonCode;
    private String reasonDescription;

    public UserSessionTerminatedReason(int reasonCode, String reasonDescription) {
        this.reasonCode = reasonCode;
        this.reasonDescription = reasonDescription;
    }

    public int getReasonCode() {
        return reasonCode;
    }

    public String getReasonDescription() {
        return reasonDescription;
    }
}
