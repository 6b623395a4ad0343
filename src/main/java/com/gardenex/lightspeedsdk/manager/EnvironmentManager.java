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
    if (mobileServicesUrl != null) {
      PersistenceManager.getSharedPref(context).edit()
              .putString("mobileServicesBaseUrl", mobileServicesUrl)
              .putString("mobileServicesToken", mobileServicesToken)
              .apply();
    }
  }

  public static String getMobileServicesUrl(Context context) {
    return PersistenceManager.getSharedPref(context).getString("mobileServicesBaseUrl", DEFAULT_MOBILE_SERVICES_URL);
  }

  public static String getMobileServicesToken(Context context) {
    return PersistenceManager.getSharedPref(context).getString("mobileServicesToken", null);
  }

  public static void setLogging(Context context, boolean enabled) {
    PersistenceManager.getSharedPref(context).edit()
            .putBoolean("loggingEnabled", enabled)
            .apply();
  }

  public static boolean isLoggingEnabled(Context context) {
    return PersistenceManager.getSharedPref(context).getBoolean("loggingEnabled", DEFAULT_LOGGING_STATE);
  }

}
