package com.valrenix.push.impl;

import com.valrenix.push.impl.intent.ResponseIntent;
import com.valrenix.push.scheduler.thread.MonitoredThread;

/**
 * Fetches one push notification by its public id into the given intent.
 */
final class GetNotificationTask extends MonitoredThread {

	GetNotificationTask(final NotificationScheduler owner, final String uniqueId, final String id, final ResponseIntent intent) {
		super(new JsonRequest(owner) {
			String body() {
				return PushSettings.buildQuery(owner.context.authConfig, "NotificationManagement/GetPushNotification", "json")
						+ "&dev_uid=" + uniqueId + "&public_id=" + id;
			}

			boolean parse(byte[] bytes) {
				return intent.isValid(new String(bytes));
			}
		});
	}
}
