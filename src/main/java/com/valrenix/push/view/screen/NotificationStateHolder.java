package com.valrenix.push.view.screen;

import com.valrenix.push.impl.MessageStatus;
import com.valrenix.push.impl.PushManager;
import com.valrenix.push.util.TextUtils2;
import com.valrenix.push.view.screen.NotificationListAdapter;

/**
 * Singleton holding the attached list adapter, with static methods for the
 * screen to trigger notification events.
 */
final class NotificationStateHolder {
	
	private static final NotificationStateHolder thisInstance = new NotificationStateHolder();
	
	private NotificationListAdapter screen = null;
	
	private NotificationStateHolder() {
		super();
	}
	
	/**
	 * Each call replaces the one shared adapter, so the most recent caller's adapter is the one
	 * held.
	 */
	protected static NotificationStateHolder attach(NotificationListAdapter drop) {
		thisInstance.screen = drop;
		return thisInstance;
	}
	
	/**
	 * Removes the row only if the box reports its id as viewed. An out-of-range index does
	 * nothing.
	 */
	protected static void deleteNotification(PushManager mgr, int index, boolean isOn) {
		// use the selected item as the target on which to base our delete action!
		MessageStatus message = mgr.newNotificationBox(isOn ? 1 : 0);
		NotificationItem item = NotificationItem.getAt(index);
		if (item != null && message.isViewed(item.id)) { 
			NotificationItem.removeAt(index);
		}
	}
	
	/**
	 * Empties the list only when the box reports delivered and the list already has items.
	 */
	protected static void clearNotifications(PushManager mgr, boolean isOn) {
		MessageStatus message = mgr.newNotificationBox(isOn ? 1 : 0);
		int length = NotificationItem.getCount();
		if (message.isDelivered() && length > 0) {
			NotificationItem.clearAll();
		}
	}
	
	/**
	 * Sends the selected item's id; nothing is sent for an out-of-range index.
	 */
	protected static void dismissNotification(PushManager mgr, int index, boolean isOn) {
		MessageStatus message = mgr.newNotificationBox(isOn ? 1 : 0);
		
		// use the selected item as the target on which to base our delete action!
		NotificationItem item = NotificationItem.getAt(index);
		if (item != null) { 
			message.sendNotification(item.id);
		}
	}
	
	/**
	 * Clears the list first, then rebuilds it. A null array or null entries are skipped, and each
	 * new item adds itself to the list.
	 */
	protected static void loadNotifications(PushManager mgr, boolean isOn) {
		MessageStatus message = mgr.newNotificationBox(isOn ? 1 : 0);
		
		com.valrenix.push.impl.NotificationItem[] statuses = message.getStatuses();

		NotificationItem.clearAll();		
		for (int loop = 0; statuses != null && loop < statuses.length; loop++) {
			if (statuses[loop] != null) { 
				NotificationItem item = new NotificationItem();
				item.sender    = statuses[loop].getSender();
	            item.timestamp = statuses[loop].getTimestamp();
	            item.message   = statuses[loop].getMessage();
	            item.id        = statuses[loop].getId();
	            
	            // 8-character timestamps carry only the time of day
	            String timestamp = item.timestamp;
	            // For example, "12:30:45" has 8 characters and gets the time-only pattern.
	            if (timestamp != null && timestamp.length() == 8) {
	            	item.timestamp = TextUtils2.reformatDate(timestamp, "HH:mm:ss", "GMT");
	            }
	            else {
	            	item.timestamp = TextUtils2.reformatDate(timestamp, "MMM dd, yyyy HH:mm:ss", "GMT");
	            }
	        }
		}
	}
}
