package com.valrenix.push.impl;

import com.valrenix.push.scheduler.thread.MonitoredThread;

/**
 * Deletes one inbox item by its public id, or all of them for an empty id, through the named
 * operation, and tells the callback.
 */
final class DeleteNotificationTask extends MonitoredThread {

	DeleteNotificationTask(final NotificationScheduler owner, final String operation, final boolean waitForParent, final String id,
			final ResultCallback callback, final int type) {
		super(new JsonRequest(owner) {
			String body() {
				return PushSettings.buildQuery(owner.context.authConfig, "NotificationManagement/" + operation, "json")
						+ "&public_id=" + id;
			}

			boolean parse(byte[] bytes) throws Exception {
				boolean deleted = ResponseParser.isSuccess(bytes);
				if (callback != null) {
					callback.onResult(id, deleted, type);
				}
				return deleted;
			}
		});
	}
}
