package com.gardenex.lightspeedsdk.net;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.gardenex.lightspeedsdk.persistence.PersistenceManager;

public class LsAuthHelper {

    public static String getRefreshKey(@NonNull Context context) {
        return PersistenceManager.getSharedPref(context).getString("lsRefreshKey", null);
    }

    public static void setRefreshKey(@NonNull Context context, @NonNull String token) {
        PersistenceManager.getSharedPref(context).edit().putString("lsRefreshKey", token).apply();
    }

    public static boolean accessKeyExists(@NonNull Context context) {
        return PersistenceManager.getSharedPref(context).contains("lsAccessKey");
    }

    public static String getAccessKey(@NonNull Context context) {
        return PersistenceManager.getSharedPref(context).getString("lsAccessKey", null);
    }

    public static void updateAccessKey(@NonNull Context context, @NonNull String accessKey) {
        setAccessKey(context, accessKey);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("eventAccessKeyUpdate"));
    }

    public static void setAccessKey(@NonNull Context context, @NonNull String accessKey) {
        PersistenceManager.getSharedPref(context).edit().putString("lsAccessKey", accessKey).apply();
    }

    public static void clearCredentials(@NonNull Context context) {
        PersistenceManager.getSharedPref(context).edit()
                .remove("lsRefreshKey")
                .remove("lsAccessKey")
                .apply();
    }
}
