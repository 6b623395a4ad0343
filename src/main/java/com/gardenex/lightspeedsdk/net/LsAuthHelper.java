/*
 * Stores and reads the access and refresh keys in the preferences returned by
 * PersistenceManager.getSharedPref, so all methods share the same two entries and need only a
 * Context. Writes use apply(), which updates the in-memory values at once and saves to disk in the
 * background, so a read right after a write already sees the new value.
 */
package com.gardenex.lightspeedsdk.net;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.gardenex.lightspeedsdk.manager.RegistrationManager;
import com.gardenex.lightspeedsdk.persistence.PersistenceManager;

public class LsAuthHelper {

    public static String getRefreshKey(@NonNull Context context) {
        return PersistenceManager.getSharedPref(context).getString(PersistenceManager.LS_REFRESH_KEY, null);
    }

    public static void setRefreshKey(@NonNull Context context, @NonNull String token) {
        PersistenceManager.getSharedPref(context).edit().putString(PersistenceManager.LS_REFRESH_KEY, token).apply();
    }

    /**
     * Checks only that the entry is present, not its value; after clearCredentials it returns
     * false.
     */
    public static boolean accessKeyExists(@NonNull Context context) {
        return PersistenceManager.getSharedPref(context).contains(PersistenceManager.LS_ACCESS_KEY);
    }

    public static String getAccessKey(@NonNull Context context) {
        return PersistenceManager.getSharedPref(context).getString(PersistenceManager.LS_ACCESS_KEY, null);
    }

    /**
     * Stores the key first and only then broadcasts EVENT_ACCESS_KEY_UPDATE within this process,
     * so a receiver that calls getAccessKey reads the new key; setAccessKey alone sends no event.
     */
    public static void updateAccessKey(@NonNull Context context, @NonNull String accessKey) {
        setAccessKey(context, accessKey);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(RegistrationManager.EVENT_ACCESS_KEY_UPDATE));
    }

    public static void setAccessKey(@NonNull Context context, @NonNull String accessKey) {
        PersistenceManager.getSharedPref(context).edit().putString(PersistenceManager.LS_ACCESS_KEY, accessKey).apply();
    }

    /**
     * Both removals go through one editor and one apply; no update event is broadcast.
     */
    public static void clearCredentials(@NonNull Context context) {
        PersistenceManager.getSharedPref(context).edit()
                .remove(PersistenceManager.LS_REFRESH_KEY)
                .remove(PersistenceManager.LS_ACCESS_KEY)
                .apply();
    }
}
