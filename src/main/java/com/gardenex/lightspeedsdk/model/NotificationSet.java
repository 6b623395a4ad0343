/*
 * Pairs a category with a set of Notification objects, which Gson reads from the keys category and
 * notifSet. Two instances count as equal when their categories are the same object.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;
import com.gardenex.lightspeedsdk.manager.NotificationsManager;

import java.util.Set;

public class NotificationSet {
    @SerializedName("category")
    NotificationsManager.NotificationCategory category;
    @SerializedName("notifSet")
    Set<Notification> notifications;

    public NotificationSet(NotificationsManager.NotificationCategory category, Set<Notification> notifications) {
        this.category = category;
        this.notifications = notifications;
    }

    public NotificationSet() {
    }

    // Equality depends only on the category, so a collection keeps one set per category.
    @Override
    public boolean equals(Object o) {
        // The notifications are not compared, so merging two sets for one category is left to the
        // caller, for example by adding to getNotifications of the instance that is kept.
        return o instanceof NotificationSet && this.getCategory() == ((NotificationSet) o).getCategory();
    }

    @Override
    public int hashCode() {
        // Throws NullPointerException when category is null, which is the state of an instance
        // made by the no-arg constructor until a category is set.
        return getCategory().hashCode();
    }

    public NotificationsManager.NotificationCategory getCategory() {
        return category;
    }

    public void setCategory(NotificationsManager.NotificationCategory category) {
        this.category = category;
    }

    public Set<Notification> getNotifications() {
        return notifications;
    }

    public void setNotifications(Set<Notification> notifications) {
        this.notifications = notifications;
    }
}
