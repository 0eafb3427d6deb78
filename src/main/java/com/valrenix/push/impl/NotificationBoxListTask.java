package com.valrenix.push.impl;

import com.valrenix.push.scheduler.thread.MonitoredThread;

/**
 * Lists the inbox of one type (1 push, else on-demand) through the named operation.
 */
final class NotificationBoxListTask extends MonitoredThread {

	NotificationBoxListTask(final NotificationScheduler owner, final String operation, final int type, final ResultCallback callback) {
		super(new JsonRequest(owner) {
			String body() {
				return PushSettings.buildQuery(owner.context.authConfig, "NotificationManagement/" + operation, "json");
			}

			boolean parse(byte[] bytes) throws Exception {
				return ResponseParser.parseNotifications(bytes, type, callback);
			}
		});
	}
}
