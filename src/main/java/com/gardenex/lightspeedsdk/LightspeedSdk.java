/*
 * Exposes the device identifier used by the SDK, read on each call from the KmfSdk instance
 * obtained for the given context.
 */
package com.gardenex.lightspeedsdk;

import android.content.Context;

import com.gardenex.kmfsdk.KmfSdk;

/**
 * SDK wrapper.
 */

public class LightspeedSdk {

    /**
     * Get the sdk id for the device.
     *
     * @param context The current context
     * @return a {@link String} containing the SDK id.
     */
    public static String getDeviceId(Context context) {
        return KmfSdk.getInstance(context).getKmfId();
    }

}
