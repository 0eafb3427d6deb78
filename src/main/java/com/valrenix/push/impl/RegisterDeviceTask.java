package com.valrenix.push.impl;

import com.valrenix.push.scheduler.thread.MonitoredThread;

/**
 * Registers this device, with its description and unique id, with the push server.
 */
final class RegisterDeviceTask extends MonitoredThread {

	RegisterDeviceTask(final TaskScheduler owner, final PushSettings settings, final String deviceInfo, final String uniqueId) {
		super(new JsonRequest(owner) {
			String body() {
				return PushSettings.buildQuery(settings, "DeviceManagement/RegisterDevice", "json") + "&dev_uid=" + uniqueId
						+ "&dev_desc=" + deviceInfo;
			}

			boolean parse(byte[] bytes) throws Exception {
				return new ResponseParser(owner.context).parseRegistration(bytes, settings);
			}
		});
	}
}
