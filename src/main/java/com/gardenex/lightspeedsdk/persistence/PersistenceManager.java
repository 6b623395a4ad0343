/*
 * Keeps the SDK's locally stored user profile in one private SharedPreferences file, with one key
 * per profile field. getUserProfile rebuilds a UserProfile only when both panel and panelist ids
 * are present, saveUserProfile writes each non-null field of a profile, updateUserProfile merges a
 * few editable fields into an existing profile, and clearUserProfile deletes the profile keys.
 * Each field must be read with the same value type it was written with, so the key constants,
 * getters and putters have to stay in step. The URL, token, key, logging and session-termination
 * constants are declared here but none of these four methods touches them.
 */
package com.gardenex.lightspeedsdk.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.gardenex.lightspeedsdk.model.ProfileUpdateRequest;
import com.gardenex.lightspeedsdk.model.UserProfile;

public class PersistenceManager {

    /**
     * Name of the preferences file that every method here opens; changing it leaves values stored
     * under the old name unreachable.
     */
    public static final String SHARED_PREF_FILE = "com.gardenex.lightspeedsdk";

    /**
     * Key names under which values are stored; changing a constant's value orphans data already
     * saved under the old name.
     */
    public static final String MOBILE_SERVICES_BASE_URL = "mobileServicesBaseUrl";
    public static final String MOBILE_SERVICES_TOKEN = "mobileServicesToken";
    public static final String LS_REFRESH_KEY = "lsRefreshKey";
    public static final String LS_ACCESS_KEY = "lsAccessKey";
    public static final String LOGGING_ENABLED = "loggingEnabled";
    public static final String PANEL_ID = "panelId";
    public static final String PANELIST_ID = "panelistId";
    public static final String PANELIST_INFO_ID = "panelistInfoId";
    public static final String EMAIL = "email";
    public static final String FIRST_NAME = "firstName";
    public static final String LAST_NAME = "lastName";
    public static final String GENDER = "gender";
    public static final String BIRTH_DATE = "birthDate";
    public static final String COUNTRY = "country";
    public static final String STATE = "state";
    public static final String CITY = "city";
    public static final String COUNTRY_ID = "countryId";
    public static final String LANGUAGE_ID = "languageId";
    public static final String ADDRESS_1 = "address1";
    public static final String ADDRESS_2 = "address2";
    public static final String ZIP_CODE = "zipCode";
    public static final String FB_LINKED = "fbLinked";
    public static final String SOCIALLY_REGISTERED = "sociallyRegistered";
    public static final String SOCIAL_REGISTRATION = "socialRegistration";
    public static final String MOBILE_APP_USER_TYPE = "mobileAppUserType";
    public static final String MOBILE_APP_JOIN_DATE = "mobileAppJoinDate";
    public static final String LANGUAGE_ISO_CODE = "languageIsoCode";
    public static final String COUNTRY_ISO_CODE = "countryIsoCode";
    public static final String RADIUS_STATUS = "radiusStatus";
    public static final String MOBILE_FB_CONNECT_USER = "mobileFbConnectUser";
    public static final String FB_CONNECT_USER = "fbConnectUser";
    public static final String INFO_QUALITY = "infoQuality";
    public static final String DISABLED_REASON = "disabledReason";
    public static final String DEVICE_GTM_TYPE = "deviceGtmType";
    public static final String DEVICE_CAMERA_CAPABLE = "deviceCameraCapable";
    public static final String DEVICE_FLASH_CAPABLE = "deviceFlashCapable";
    public static final String SESSION_TERMINATED_REASON_CODE = "sessionTerminatedReasonCode";
    public static final String SESSION_TERMINATED_REASON_DESCRIPTION = "sessionTerminatedReasonDescription";

    /**
     * Returns the app-private preferences file; Android hands back the same instance for the same
     * name, so writes made through one editor are seen by later reads in this process.
     */
    public static SharedPreferences getSharedPref(Context context) {
        return context.getSharedPreferences(SHARED_PREF_FILE, Context.MODE_PRIVATE);
    }

    /**
     * @return a user profile from shared preferences
     */
    public static UserProfile getUserProfile(Context context) {
        // Returns null unless both id keys are present, so callers must handle a missing profile.
        // Every other field is read only if its key exists and is otherwise left unset in the
        // profile, so the -1, empty and false defaults below are never actually returned.
        SharedPreferences sharedPref = getSharedPref(context);
        // panelid and panelistid are required
        if(sharedPref.contains(PANELIST_ID) && sharedPref.contains(PANEL_ID)) {
            // Reaching here means both ids exist, so the -1 defaults on the two id reads are never
            // used. If either key had been stored with a non-long type, getLong would throw
            // ClassCastException.
            UserProfile profile = new UserProfile();
            profile.setPanelistId(sharedPref.getLong(PANELIST_ID, -1));
            profile.setPanelId(sharedPref.getLong(PANEL_ID, -1));
            // The panelist info id is optional: when it is absent the field stays unset even
            // though both required ids exist.
            if(sharedPref.contains(PANELIST_INFO_ID)) {
                profile.setPanelistInfoId(sharedPref.getLong(PANELIST_INFO_ID, -1));
            }
            if(sharedPref.contains(EMAIL)) {
                profile.setEmail(sharedPref.getString(EMAIL, ""));
            }
            if(sharedPref.contains(FIRST_NAME)) {
                profile.setFirstName(sharedPref.getString(FIRST_NAME, ""));
            }
            if(sharedPref.contains(LAST_NAME)) {
                profile.setLastName(sharedPref.getString(LAST_NAME, ""));
            }
            if(sharedPref.contains(GENDER)) {
                // Gender, country id, language id and the other numeric codes are stored as ints,
                // matching the putInt calls in saveUserProfile and updateUserProfile.
                profile.setGender(sharedPref.getInt(GENDER, -1));
            }
            if(sharedPref.contains(BIRTH_DATE)) {
                profile.setBirthDate(sharedPref.getString(BIRTH_DATE, ""));
            }
            if(sharedPref.contains(COUNTRY)) {
                profile.setCountry(sharedPref.getString(COUNTRY, ""));
            }
            if(sharedPref.contains(STATE)) {
                profile.setState(sharedPref.getString(STATE, ""));
            }
            if(sharedPref.contains(CITY)) {
                profile.setCity(sharedPref.getString(CITY, ""));
            }
            if(sharedPref.contains(COUNTRY_ID)) {
                profile.setCountryId(sharedPref.getInt(COUNTRY_ID, -1));
            }
            if(sharedPref.contains(LANGUAGE_ID)) {
                profile.setLanguageId(sharedPref.getInt(LANGUAGE_ID, -1));
            }
            if(sharedPref.contains(ADDRESS_1)) {
                profile.setAddress1(sharedPref.getString(ADDRESS_1, ""));
            }
            if(sharedPref.contains(ADDRESS_2)) {
                profile.setAddress2(sharedPref.getString(ADDRESS_2, ""));
            }
            if(sharedPref.contains(ZIP_CODE)) {
                profile.setZipCode(sharedPref.getString(ZIP_CODE, ""));
            }
            if(sharedPref.contains(FB_LINKED)) {
                // Boolean flags are read only when stored, so a profile saved without them keeps
                // them unset instead of false.
                profile.setFbLinked(sharedPref.getBoolean(FB_LINKED, false));
            }
            if(sharedPref.contains(SOCIALLY_REGISTERED)) {
                profile.setSociallyRegistered(sharedPref.getBoolean(SOCIALLY_REGISTERED, false));
            }
            if(sharedPref.contains(SOCIAL_REGISTRATION)) {
                profile.setSocialRegistration(sharedPref.getBoolean(SOCIAL_REGISTRATION, false));
            }
            if(sharedPref.contains(MOBILE_APP_USER_TYPE)) {
                profile.setMobileAppUserType(sharedPref.getInt(MOBILE_APP_USER_TYPE, -1));
            }
            if(sharedPref.contains(MOBILE_APP_JOIN_DATE)) {
                profile.setMobileAppJoinDate(sharedPref.getString(MOBILE_APP_JOIN_DATE, ""));
            }
            if(sharedPref.contains(LANGUAGE_ISO_CODE)) {
                profile.setLanguageIsoCode(sharedPref.getString(LANGUAGE_ISO_CODE, ""));
            }
            if(sharedPref.contains(COUNTRY_ISO_CODE)) {
                profile.setCountryIsoCode(sharedPref.getString(COUNTRY_ISO_CODE, ""));
            }
            if(sharedPref.contains(RADIUS_STATUS)) {
                profile.setRadiusStatus(sharedPref.getInt(RADIUS_STATUS, -1));
            }
            if(sharedPref.contains(MOBILE_FB_CONNECT_USER)) {
                profile.setMobileFbConnectUser(sharedPref.getInt(MOBILE_FB_CONNECT_USER, -1));
            }
            if(sharedPref.contains(FB_CONNECT_USER)) {
                profile.setFbConnectUser(sharedPref.getInt(FB_CONNECT_USER, -1));
            }
            if(sharedPref.contains(INFO_QUALITY)) {
                profile.setInfoQuality(sharedPref.getInt(INFO_QUALITY, -1));
            }
            if(sharedPref.contains(DISABLED_REASON)) {
                profile.setDisabledReason(sharedPref.getString(DISABLED_REASON, ""));
            }
            if(sharedPref.contains(DEVICE_GTM_TYPE)) {
                profile.setDeviceGtmType(sharedPref.getInt(DEVICE_GTM_TYPE, -1));
            }
            if(sharedPref.contains(DEVICE_CAMERA_CAPABLE)) {
                profile.setDeviceCameraCapable(sharedPref.getBoolean(DEVICE_CAMERA_CAPABLE, false));
            }
            if(sharedPref.contains(DEVICE_FLASH_CAPABLE)) {
                profile.setDeviceFlashCapable(sharedPref.getBoolean(DEVICE_FLASH_CAPABLE, false));
            }
            // Example: with only panelId 12 and panelistId 34 stored, the returned profile holds
            // those two ids and every other field is unset.
            return profile;
        } else {
            return null;
        }
    }

    /**
     * Saves the user profile object to shared preferences
     */
    public static void saveUserProfile(Context context, UserProfile userProfile) {
        // All writes go into one editor and are committed together by apply at the end. A null
        // field skips its put, so the value already stored under that key stays. For example,
        // saving a profile whose email is null keeps the old email rather than erasing it.
        SharedPreferences.Editor sharedPrefEditor = getSharedPref(context).edit();
        // If either id is null here and was never stored before, getUserProfile keeps returning
        // null even though the other fields were written.
        if(userProfile.getPanelId() != null) sharedPrefEditor.putLong(PANEL_ID, userProfile.getPanelId());
        if(userProfile.getPanelistId() != null) sharedPrefEditor.putLong(PANELIST_ID, userProfile.getPanelistId());
        if(userProfile.getPanelistInfoId() != null) sharedPrefEditor.putLong(PANELIST_INFO_ID, userProfile.getPanelistInfoId());
        if(userProfile.getEmail() != null) sharedPrefEditor.putString(EMAIL, userProfile.getEmail());
        if(userProfile.getFirstName() != null) sharedPrefEditor.putString(FIRST_NAME, userProfile.getFirstName());
        if(userProfile.getLastName() != null) sharedPrefEditor.putString(LAST_NAME, userProfile.getLastName());
        // Integer and Boolean fields are unboxed by the put call only after the null check, which
        // keeps the unboxing from throwing.
        if(userProfile.getGender() != null) sharedPrefEditor.putInt(GENDER, userProfile.getGender());
        if(userProfile.getBirthDate() != null) sharedPrefEditor.putString(BIRTH_DATE, userProfile.getBirthDate());
        if(userProfile.getCountry() != null) sharedPrefEditor.putString(COUNTRY, userProfile.getCountry());
        if(userProfile.getState() != null) sharedPrefEditor.putString(STATE, userProfile.getState());
        if(userProfile.getCity() != null) sharedPrefEditor.putString(CITY, userProfile.getCity());
        if(userProfile.getCountryId() != null) sharedPrefEditor.putInt(COUNTRY_ID, userProfile.getCountryId());
        if(userProfile.getLanguageId() != null) sharedPrefEditor.putInt(LANGUAGE_ID, userProfile.getLanguageId());
        if(userProfile.getAddress1() != null) sharedPrefEditor.putString(ADDRESS_1, userProfile.getAddress1());
        if(userProfile.getAddress2() != null) sharedPrefEditor.putString(ADDRESS_2, userProfile.getAddress2());
        if(userProfile.getZipCode() != null) sharedPrefEditor.putString(ZIP_CODE, userProfile.getZipCode());
        if(userProfile.getFbLinked() != null) sharedPrefEditor.putBoolean(FB_LINKED, userProfile.getFbLinked());
        if(userProfile.getSociallyRegistered() != null) sharedPrefEditor.putBoolean(SOCIALLY_REGISTERED, userProfile.getSociallyRegistered());
        if(userProfile.getSocialRegistration() != null) sharedPrefEditor.putBoolean(SOCIAL_REGISTRATION, userProfile.getSocialRegistration());
        if(userProfile.getMobileAppUserType() != null) sharedPrefEditor.putInt(MOBILE_APP_USER_TYPE, userProfile.getMobileAppUserType());
        if(userProfile.getMobileAppJoinDate() != null) sharedPrefEditor.putString(MOBILE_APP_JOIN_DATE, userProfile.getMobileAppJoinDate());
        if(userProfile.getLanguageIsoCode() != null) sharedPrefEditor.putString(LANGUAGE_ISO_CODE, userProfile.getLanguageIsoCode());
        if(userProfile.getCountryIsoCode() != null) sharedPrefEditor.putString(COUNTRY_ISO_CODE, userProfile.getCountryIsoCode());
        if(userProfile.getRadiusStatus() != null) sharedPrefEditor.putInt(RADIUS_STATUS, userProfile.getRadiusStatus());
        if(userProfile.getMobileFbConnectUser() != null) sharedPrefEditor.putInt(MOBILE_FB_CONNECT_USER, userProfile.getMobileFbConnectUser());
        if(userProfile.getFbConnectUser() != null) sharedPrefEditor.putInt(FB_CONNECT_USER, userProfile.getFbConnectUser());
        if(userProfile.getInfoQuality() != null) sharedPrefEditor.putInt(INFO_QUALITY, userProfile.getInfoQuality());
        if(userProfile.getDisabledReason() != null) sharedPrefEditor.putString(DISABLED_REASON, userProfile.getDisabledReason());
        if(userProfile.getDeviceGtmType() != null) sharedPrefEditor.putInt(DEVICE_GTM_TYPE, userProfile.getDeviceGtmType());
        if(userProfile.getDeviceCameraCapable() != null) sharedPrefEditor.putBoolean(DEVICE_CAMERA_CAPABLE, userProfile.getDeviceCameraCapable());
        if(userProfile.getDeviceFlashCapable() != null) sharedPrefEditor.putBoolean(DEVICE_FLASH_CAPABLE, userProfile.getDeviceFlashCapable());
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getUserProfile already sees the new values, but a process crash before the
        // write finishes can lose them.
        sharedPrefEditor.apply();
    }

    /**
     * Updates specific values of the user profile stored in shared preferences
     */
    public static void updateUserProfile(Context context, ProfileUpdateRequest profileUpdateRequest) {
        // The file is read first to confirm that a profile exists, before any editor is opened.
        SharedPreferences sharedPref = getSharedPref(context);
        // panelid and panelistid are required
        if(sharedPref.contains(PANELIST_ID) && sharedPref.contains(PANEL_ID)) {
            // Without both ids nothing is written and the request is dropped without notice, so an
            // update never creates a partial profile for which getUserProfile would return null.
            SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();
            // Only first and last name, gender, birth date, state, city, both address lines, zip
            // code and the linked flag are merged. Other fields, email and country included, keep
            // their stored values, and a null request field leaves its stored value unchanged.
            // Example: a request with only city set changes the city key and nothing else.
            if (profileUpdateRequest.getFirstName() != null) sharedPrefEditor.putString(FIRST_NAME, profileUpdateRequest.getFirstName());
            if (profileUpdateRequest.getLastName() != null) sharedPrefEditor.putString(LAST_NAME, profileUpdateRequest.getLastName());
            if (profileUpdateRequest.getGender() != null) sharedPrefEditor.putInt(GENDER, profileUpdateRequest.getGender());
            if (profileUpdateRequest.getBirthDate() != null) sharedPrefEditor.putString(BIRTH_DATE, profileUpdateRequest.getBirthDate());
            if (profileUpdateRequest.getState() != null) sharedPrefEditor.putString(STATE, profileUpdateRequest.getState());
            if (profileUpdateRequest.getCity() != null) sharedPrefEditor.putString(CITY, profileUpdateRequest.getCity());
            if (profileUpdateRequest.getAddress1() != null) sharedPrefEditor.putString(ADDRESS_1, profileUpdateRequest.getAddress1());
            if (profileUpdateRequest.getAddress2() != null) sharedPrefEditor.putString(ADDRESS_2, profileUpdateRequest.getAddress2());
            if (profileUpdateRequest.getZipCode() != null) sharedPrefEditor.putString(ZIP_CODE, profileUpdateRequest.getZipCode());
            if (profileUpdateRequest.getFbLinked() != null) sharedPrefEditor.putBoolean(FB_LINKED, profileUpdateRequest.getFbLinked());
            // The merged fields are committed in one batch, so they become visible together.
            sharedPrefEditor.apply();
        }
    }

    /**
     * Clears user profile info from shared preferences.
     */
    public static void clearUserProfile(Context context) {
        // Removes every profile key that saveUserProfile can write, after which getUserProfile
        // returns null. The URL, token, key, logging and session-termination entries stay in the
        // file.
        SharedPreferences.Editor sharedPrefEditor = getSharedPref(context).edit();
        // Removing the two id keys is what makes getUserProfile return null, and it turns
        // updateUserProfile into a no-op until a new profile is saved.
        sharedPrefEditor.remove(PANEL_ID);
        sharedPrefEditor.remove(PANELIST_ID);
        sharedPrefEditor.remove(PANELIST_INFO_ID);
        sharedPrefEditor.remove(EMAIL);
        sharedPrefEditor.remove(FIRST_NAME);
        sharedPrefEditor.remove(LAST_NAME);
        sharedPrefEditor.remove(GENDER);
        sharedPrefEditor.remove(BIRTH_DATE);
        sharedPrefEditor.remove(COUNTRY);
        sharedPrefEditor.remove(STATE);
        sharedPrefEditor.remove(CITY);
        sharedPrefEditor.remove(COUNTRY_ID);
        sharedPrefEditor.remove(LANGUAGE_ID);
        sharedPrefEditor.remove(ADDRESS_1);
        sharedPrefEditor.remove(ADDRESS_2);
        sharedPrefEditor.remove(ZIP_CODE);
        sharedPrefEditor.remove(FB_LINKED);
        sharedPrefEditor.remove(SOCIALLY_REGISTERED);
        sharedPrefEditor.remove(SOCIAL_REGISTRATION);
        sharedPrefEditor.remove(MOBILE_APP_USER_TYPE);
        sharedPrefEditor.remove(MOBILE_APP_JOIN_DATE);
        sharedPrefEditor.remove(LANGUAGE_ISO_CODE);
        sharedPrefEditor.remove(COUNTRY_ISO_CODE);
        sharedPrefEditor.remove(RADIUS_STATUS);
        sharedPrefEditor.remove(MOBILE_FB_CONNECT_USER);
        sharedPrefEditor.remove(FB_CONNECT_USER);
        sharedPrefEditor.remove(INFO_QUALITY);
        sharedPrefEditor.remove(DISABLED_REASON);
        sharedPrefEditor.remove(DEVICE_GTM_TYPE);
        sharedPrefEditor.remove(DEVICE_CAMERA_CAPABLE);
        sharedPrefEditor.remove(DEVICE_FLASH_CAPABLE);
        // Removals are committed together by apply, and a key that was never stored is simply
        // ignored.
        sharedPrefEditor.apply();
    }

}
