/*
 * Carries the little the server returns about an account found by email: the address, the first
 * name and whether it was registered socially. The example flow only checks whether this lookup
 * succeeds and never reads these fields.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

public class BasicUserInfo {

    @SerializedName("email")
    String email;

    @SerializedName("firstName")
    String firstName;

    /**
     * Boxed, so a missing key reads as null rather than false.
     */
    @SerializedName("sociallyRegistered")
    Boolean sociallyRegistered;

    public BasicUserInfo(String email, String firstName, Boolean sociallyRegistered) {
        this.email = email;
        this.firstName = firstName;
        this.sociallyRegistered = sociallyRegistered;
    }

    public BasicUserInfo() {
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public Boolean getSociallyRegistered() {
        return sociallyRegistered;
    }

    public void setSociallyRegistered(Boolean sociallyRegistered) {
        this.sociallyRegistered = sociallyRegistered;
    }
}
