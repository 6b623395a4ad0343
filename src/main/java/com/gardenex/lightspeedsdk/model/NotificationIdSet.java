/*
 * Groups a set of Long notification ids under one NotificationsManager.NotificationCategory, with
 * equality and hashing based on the category alone.
 */
package com.gardenex.lightspeedsdk.model;

import com.gardenex.lightspeedsdk.manager.NotificationsManager;

import java.util.Set;

public class NotificationIdSet {
    private NotificationsManager.NotificationCategory notificationCategory;
    private Set<Long> notificationIds;

    public NotificationIdSet(NotificationsManager.NotificationCategory notificationCategory, Set<Long> notificationIds) {
        this.notificationCategory = notificationCategory;
        this.notificationIds = notificationIds;
    }

    public NotificationIdSet() {
    }

    // Equality depends only on the category, so a collection keeps one id set per category.
    @Override
    public boolean equals(Object o) {
        // Categories are compared with ==, so two instances are equal only when they hold the very
        // same category object. The id sets are ignored, so an instance with category A and ids
        // {1} equals one with category A and ids {2}.
        return o instanceof NotificationIdSet && this.getNotificationCategory() == ((NotificationIdSet) o).getNotificationCategory();
    }

    @Override
    public int hashCode() {
        // Needs a non-null category, because a null one makes this call throw
        // NullPointerException. Changing the category through the setter while the object sits in
        // a HashSet leaves it in the wrong bucket.
        return getNotificationCategory().hashCode();
    }

    public NotificationsManager.NotificationCategory getNotificationCategory() {
        return notificationCategory;
    }

    public void setNotificationCategory(NotificationsManager.NotificationCategory notificationCategory) {
        this.notificationCategory = notificationCategory;
    }

    public Set<Long> getNotificationIds() {
        return notificationIds;
    }

    public void setNotificationIds(Set<Long> notificationIds) {
        this.notificationIds = notificationIds;
    }
}
