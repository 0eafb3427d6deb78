/*
 * Entry points the notification screen calls to load, clear or update entries; each re-points the
 * shared state holder at the screen's adapter and starts a worker thread, so none blocks the
 * caller.
 */
package com.valrenix.push.view.screen;

import com.valrenix.push.view.screen.NotificationListAdapter;

/**
 * Helper class to deal with Loading the notifications list.
 */
final class NotificationLoader {
	
	final NotificationBoxScreen screen;
	
	NotificationLoader(NotificationBoxScreen screen) {
		this.screen = screen;
	}

	void load(boolean operator) {
		NotificationStateHolder state = NotificationStateHolder.attach((NotificationListAdapter) screen.adapter);
		// Stale entries are dropped and the view refreshed before the loading message appears, so
		// the old list is gone while the reload runs.
		NotificationItem.clearAll();
		screen.refreshOnUiThread();
		screen.showMessage("Loading, please wait...");
		new DeleteNotificationThread(this, state, operator).start();
	}

	/**
	 * Clearing shows no loading message, unlike load and updateItem.
	 */
	void clear(boolean operator) {
		NotificationStateHolder state = NotificationStateHolder.attach((NotificationListAdapter) screen.adapter);
		new ClearNotificationThread(this, state, operator).start();
	}

	void updateItemState(int index, boolean operator) {
		NotificationStateHolder state = NotificationStateHolder.attach((NotificationListAdapter) screen.adapter);
		new PushStateThread(this, state, index, operator).start();
	}

	void updateItem(int index, boolean operator) {
		NotificationStateHolder state = NotificationStateHolder.attach((NotificationListAdapter) screen.adapter);
		screen.showMessage("Loading, please wait...");
		new OnDemandStateThread(this, state, index, operator).start();
	}
}
