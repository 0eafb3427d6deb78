/*
 * Notification entry plus a static, process-wide list of all entries; each new instance adds
 * itself, and index-based helpers read and trim that list.
 */
package com.valrenix.push.view.screen;

import java.util.Vector;

/**
 * Wrapper for Notification Item
 */
public final class NotificationItem {
	
	final static Vector items = new Vector();

	protected String sender = "";
	protected String title = "";
	protected String message = "";
	protected String timestamp = "";
	protected String type = "";
	protected String id = "";
	
	NotificationItem() {
		items.addElement(this);
	}
	
	protected static int getCount() {
		return items.size();
	}
	
	protected static void clearAll() {
		items.removeAllElements();
	}
	
	protected static void removeAt(int index) {
		// Out-of-range indexes are ignored here and make getAt return null, e.g. index 3 on a
		// three-item list.
		if (index >= 0 && index < items.size()) {
			items.removeElementAt(index);
		}
	}

	protected static NotificationItem getAt(int index) {
		return index >= 0 && index < items.size() ? (NotificationItem) items.elementAt(index) : null;
	}

    public final String toString() {
		// The message is left out; sender "A", title "", timestamp "T", type "" and id "7" give
		// A::T::7.
		return new StringBuffer(String.valueOf(sender)).append(":")
									   .append(title).append(":")
		                               .append(timestamp).append(":")
		                               .append(type).append(":")
		                               .append(id).toString();
	}
}
