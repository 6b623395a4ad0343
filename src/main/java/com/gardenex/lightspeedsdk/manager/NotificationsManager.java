/*
 * Fetches pending notifications for chosen categories and marks notifications as seen for the
 * logged-in panelist. Both methods flatten their set arguments into indexed key maps inside a
 * ServiceCallCreator, so the profile lookup and map building happen within makeRequest after the
 * pre-check passes. NotificationCategory links each enum constant to the string the API uses for
 * it.
 */
package com.gardenex.lightspeedsdk.manager;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.gardenex.lightspeedsdk.LsCallback;
import com.gardenex.lightspeedsdk.model.NotificationIdSet;
import com.gardenex.lightspeedsdk.model.NotificationSet;
import com.gardenex.lightspeedsdk.model.UserProfile;
import com.gardenex.lightspeedsdk.net.LsResponse;
import com.gardenex.lightspeedsdk.net.precheck.LoggedInUserPreCheck;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;

/**
 * Handles notification-related endpoint calls.
 */
public class NotificationsManager extends BaseManager {

  public static final String LS_CATEGORY_PERKS = "pks_rwd";

  /**
   * Handles various notification categories.
   */
  public enum NotificationCategory {
    /**
     * Gson uses the same API string for this constant, so category values in JSON payloads map to
     * PERKS_REWARD.
     */
    @SerializedName(LS_CATEGORY_PERKS)
    PERKS_REWARD(LS_CATEGORY_PERKS);

    private String lsApiCategoryValue;

    NotificationCategory(String lsApiCategoryValue) {
      this.lsApiCategoryValue = lsApiCategoryValue;
    }

    public String getLsApiCategoryValue() {
      return lsApiCategoryValue;
    }

    /**
     * Linear scan over the constants; an unknown or null value returns null rather than throwing.
     */
    public static NotificationCategory fromLsApiCategoryValue(String value) {

      for (NotificationCategory notificationCategory : values()) {
        if (notificationCategory.lsApiCategoryValue.equals(value)) {
          return notificationCategory;
        }
      }

      return null;
    }
  }

  /**
   * Creates a NotificationsManager Instance.
   *
   * @param context The application context.
   */
  public NotificationsManager(Context context) {
    super(context);
  }

  /**
   * Retrieves available notifications for a set of categories. When the notification is successfully received,
   * this method does not mark it as seen. To mark the notification received as seen, use the
   * {@link #markNotificationsAsSeen} method on the required notifications.
   *
   * @param notificationCategories The set of categories to get notifications for.
   * @param lsCallback             The callback to be invoked when the request returns or fails.
   */
  public void getPendingNotifications(
          final Set<NotificationCategory> notificationCategories,
          LsCallback<Set<NotificationSet>> lsCallback) {

    LsServiceCall.ServiceCallCreator<LsResponse<Set<NotificationSet>>> serviceCallCreator =
            new LsServiceCall.ServiceCallCreator<LsResponse<Set<NotificationSet>>>() {
              @Override
              public Call<LsResponse<Set<NotificationSet>>> createServiceCall() {
                UserProfile userProfile = RegistrationManager.getLoggedInUserProfile(context);

                // Keys are indexed in the set's iteration order: a set holding only PERKS_REWARD
                // yields one entry with key category[0] and value pks_rwd, and a null set sends an
                // empty map.
                Map<String, String> categoriesMap = new HashMap<>();
                if (notificationCategories != null) {
                  int notificationCategoryIndex = 0;
                  for (NotificationCategory notificationCategory : notificationCategories) {
                    // Locale.US keeps the index digits ASCII whatever the device locale is.
                    categoriesMap.put(String.format(Locale.US, "category[%d]", notificationCategoryIndex),
                            notificationCategory.getLsApiCategoryValue());
                    notificationCategoryIndex++;
                  }
                }

                return mobileServicesApi.getPendingNotifications(
                        userProfile.getPanelistId(),
                        categoriesMap);
              }
            };

    // The pre-check runs before the creator, so the profile lookup above happens only once it
    // passes.
    createLsServiceCall(serviceCallCreator, lsCallback)
            .addPreCheck(new LoggedInUserPreCheck())
            .makeRequest();
  }

  /**
   * Marks a specified list of notifications identified by category and notificationIds as seen for the logged in
   * user.
   *
   * @param notificationIdSets The {@link NotificationIdSet} containing the IDs of the notifications to be marked
   *                           as seen.
   * @param lsCallback         The callback to be invoked when the request returns or fails.
   */
  public void markNotificationsAsSeen(
          final Set<NotificationIdSet> notificationIdSets,
          LsCallback<String> lsCallback) {

    LsServiceCall.ServiceCallCreator<LsResponse<String>> serviceCallCreator =
            new LsServiceCall.ServiceCallCreator<LsResponse<String>>() {
              @Override
              public Call<LsResponse<String>> createServiceCall() {
                UserProfile userProfile = RegistrationManager.getLoggedInUserProfile(context);

                // Each (category, id) pair gets one index shared across all sets, so the two maps
                // stay aligned and keys never collide. For example a single set with ids 5 and 9
                // yields notifications[0].id=5 and notifications[1].id=9, each with a matching
                // notifications[i].category entry.
                Map<String, String> categoriesMap = new HashMap<>();
                Map<String, Long> idsMap = new HashMap<>();
                if (notificationIdSets != null) {
                  int notificationCategoryAndIdIndex = 0;
                  for (NotificationIdSet notificationIdSet : notificationIdSets) {
                    // Each NotificationIdSet needs a non-null category and a non-null id
                    // collection, since both are dereferenced here.
                    String categoryString = notificationIdSet.getNotificationCategory().getLsApiCategoryValue();
                    for (Long id : notificationIdSet.getNotificationIds()) {
                      categoriesMap.put(String.format(Locale.US, "notifications[%d].category", notificationCategoryAndIdIndex), categoryString);
                      idsMap.put(String.format(Locale.US, "notifications[%d].id", notificationCategoryAndIdIndex), id);
                      notificationCategoryAndIdIndex++;
                    }
                  }
                }

                return mobileServicesApi.markNotificationsAsSeen(
                        userProfile.getPanelistId(),
                        idsMap,
                        categoriesMap);
              }
            };

    createLsServiceCall(serviceCallCreator, lsCallback)
            .addPreCheck(new LoggedInUserPreCheck())
            .makeRequest();
  }

}
