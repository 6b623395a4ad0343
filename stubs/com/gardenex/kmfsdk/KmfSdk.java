package com.gardenex.kmfsdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the maker's separate device-id library, which can't be had here. It keeps one
 * random id in its own preferences file: the first getKmfId() creates it, and from then on the
 * device counts as registered.
 */
public class KmfSdk {

    private static final String PREF_FILE = "com.gardenex.kmfsdk";
    private static final String KMF_ID = "kmfId";

    private final SharedPreferences preferences;

    private KmfSdk(Context context) {
        preferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    public static KmfSdk getInstance(Context context) {
        return new KmfSdk(context);
    }

    public String getKmfId() {
        String id = preferences.getString(KMF_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KMF_ID, id).apply();
        }
        return id;
    }

    public boolean isDeviceRegistered() {
        return preferences.contains(KMF_ID);
    }
}
