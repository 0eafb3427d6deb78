package com.valrenix.push.impl;

import com.valrenix.push.scheduler.thread.MonitoredThread;

/**
 * Registers the app's user with the push server.
 */
final class RegisterTask extends MonitoredThread {

	RegisterTask(final TaskScheduler owner, final PushSettings settings) {
		super(new JsonRequest(owner) {
			String body() {
				return PushSettings.buildQuery(settings, "UserManagement/Register", "json");
			}

			boolean parse(byte[] bytes) throws Exception {
				return new ResponseParser(owner.context).parseRegistration(bytes, settings);
			}
		});
	}
}
