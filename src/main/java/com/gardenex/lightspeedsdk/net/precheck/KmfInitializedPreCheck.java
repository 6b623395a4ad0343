/*
 * Guards an LsServiceCall with a precheck that passes only once KmfSdk reports this device as
 * registered, and supplies the device-id-not-configured error code and message for when it does
 * not.
 */
package com.gardenex.lightspeedsdk.net.precheck;

import android.content.Context;

import com.gardenex.kmfsdk.KmfSdk;
import com.gardenex.lightspeedsdk.R;
import com.gardenex.lightspeedsdk.manager.BaseManager;
import com.gardenex.lightspeedsdk.manager.LsServiceCall;

public class KmfInitializedPreCheck implements LsServiceCall.PreCheck {

    @Override
    public boolean check(Context context) {
        return KmfSdk.getInstance(context).isDeviceRegistered();
    }

    @Override
    public int getFailureCode() {
        return BaseManager.ERROR_LIGHTSPEED_SDK_DEVICE_ID_NOT_CONFIGURED;
    }

    @Override
    public String getFailureMessage(Context context) {
        // The message is looked up from resources on each call, so it follows the given context's
        // current locale.
        return context.getString(R.string.error_lightspeed_sdk_device_id_not_configured);
    }

}
