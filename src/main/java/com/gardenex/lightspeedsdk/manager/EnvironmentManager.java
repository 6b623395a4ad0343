/*
 * Stores and reads the Mobile Services host settings and the logging flag in the SDK's shared
 * preferences, falling back to built-in defaults when nothing was stored.
 */
package com.gardenex.lightspeedsdk.manager;

import android.content.Context;

import com.gardenex.lightspeedsdk.persistence.PersistenceManager;

/**
 * Lightspeed SDK Environment Manager
 */
public class EnvironmentManager {

  private static final String DEFAULT_MOBILE_SERVICES_URL = "http://lsmobile.example:9000/MobileServices/";
  private static final boolean DEFAULT_LOGGING_STATE = false;

  public static void setMobileServicesHostInfo(Context context, String mobileServicesUrl, String mobileServicesToken) {
    // A null URL leaves both stored values untouched, so the token is only saved together with a
    // URL, even when the token itself is null.
    if (mobileServicesUrl != null) {
      PersistenceManager.getSharedPref(context).edit()
              .putString(PersistenceManager.MOBILE_SERVICES_BASE_URL, mobileServicesUrl)
              .putString(PersistenceManager.MOBILE_SERVICES_TOKEN, mobileServicesToken)
              .apply();
    }
  }

  public static String getMobileServicesUrl(Context context) {
    return PersistenceManager.getSharedPref(context).getString(PersistenceManager.MOBILE_SERVICES_BASE_URL, DEFAULT_MOBILE_SERVICES_URL);
  }

  public static String getMobileServicesToken(Context context) {
    // Has no default: returns null when no token is stored.
    return PersistenceManager.getSharedPref(context).getString(PersistenceManager.MOBILE_SERVICES_TOKEN, null);
  }

  public static void setLogging(Context context, boolean enabled) {
    PersistenceManager.getSharedPref(context).edit()
            .putBoolean(PersistenceManager.LOGGING_ENABLED, enabled)
            .apply();
  }

  public static boolean isLoggingEnabled(Context context) {
    // Logging stays off until setLogging has stored true.
    return PersistenceManager.getSharedPref(context).getBoolean(PersistenceManager.LOGGING_ENABLED, DEFAULT_LOGGING_STATE);
  }

}
