/*
 * Wraps a single CookiesPermission that Gson reads from the JSON key permission, so a body such as
 * {"permission":"1"} yields ENABLED.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

public class CookiesStatus {

    @SerializedName("permission")
    CookiesPermission cookiesPermission;

    public CookiesStatus(CookiesPermission cookiesPermission) {
        this.cookiesPermission = cookiesPermission;
    }

    /**
     * Leaves the permission null. A permission string that Gson cannot match to a constant also
     * ends up null.
     */
    public CookiesStatus() {
    }

    public CookiesPermission getCookiesPermission() {
        return cookiesPermission;
    }

    public void setCookiesPermission(CookiesPermission cookiesPermission) {
        this.cookiesPermission = cookiesPermission;
    }

}
