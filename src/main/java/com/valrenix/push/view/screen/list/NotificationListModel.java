package com.valrenix.push.view.screen.list;

/**
 * Marks an adapter that lists inbox notifications.
 */
public interface NotificationListModel {
}
