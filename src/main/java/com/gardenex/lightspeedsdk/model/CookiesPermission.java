/*
 * Maps the cookie permission that the JSON carries as 0, 1 or 2 to an enum constant. Each constant
 * keeps the same number in lsApiPermissionValue, so code can convert both ways with
 * getLsApiPermissionValue and fromLsApiValue.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

public enum  CookiesPermission {
    @SerializedName("0")
    DISABLED(0),
    @SerializedName("1")
    ENABLED(1),
    @SerializedName("2")
    UNKNOWN(2);

    int lsApiPermissionValue;

    CookiesPermission(int lsApiPermissionValue) {
        this.lsApiPermissionValue = lsApiPermissionValue;
    }

    public int getLsApiPermissionValue() {
        return lsApiPermissionValue;
    }

    // Returns null when no permission matches the given API value.
    public static CookiesPermission fromLsApiValue(int lsApiPermissionValue) {
        // Linear scan over the three constants: for example, 2 yields UNKNOWN, while 7 matches
        // none.
        for (CookiesPermission cookiesPermission : CookiesPermission.values()) {
            if (cookiesPermission.getLsApiPermissionValue() == lsApiPermissionValue) {
                return cookiesPermission;
            }
        }
        return null;
    }
}
