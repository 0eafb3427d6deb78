package com.valrenix.push.impl;

import com.valrenix.push.impl.intent.ResponseIntent;
import com.valrenix.push.scheduler.thread.MonitoredThread;

/**
 * Fetches one on-demand campaign by its public id into the given intent.
 */
final class GetOnDemandNotificationTask extends MonitoredThread {

	GetOnDemandNotificationTask(final NotificationScheduler owner, final String uniqueId, final String id, final ResponseIntent intent) {
		super(new JsonRequest(owner) {
			String body() {
				return PushSettings.buildQuery(owner.context.authConfig, "NotificationManagement/GetOnDemandNotification", "json")
						+ "&dev_uid=" + uniqueId + "&public_id=" + id;
			}

			boolean parse(byte[] bytes) {
				return intent.isValid(new String(bytes));
			}
		});
	}
}
