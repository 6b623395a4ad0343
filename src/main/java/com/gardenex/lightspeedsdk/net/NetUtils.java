/*
 * Reports whether the device currently has an active, connected network, as seen by the system
 * ConnectivityManager.
 */
package com.gardenex.lightspeedsdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network yields null, which counts as disconnected.
        return networkInfo != null && networkInfo.isConnected();
    }

}
