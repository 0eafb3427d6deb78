package com.valrenix.push.impl;

import com.valrenix.push.PushService;

/**
 * Unregisters the device from the push server.
 *
 */
final class UnregisterTask implements Runnable {

	/** Execution context. */
	final PUSHCenterService service;
	/** OS descriptor. */
	private final String os;
	/** Android ID descriptor. */
	private final String identifier;
	/** Device information. */
	private final String info;
	/** The settings instance to read device identifiers from. */
	private final PushSettings settings;

	/**
	 * Constructs the task using given parameters.
	 *
	 * @param context the execution context to bind
	 * @param os      the OS of this device
	 * @param id      the Android id
	 * @param info    the device info
	 * @param settings the settings instance to read device identifiers from
	 */
	UnregisterTask(final PUSHCenterService context, final String os, final String id,
			final String info, final PushSettings settings) {
		this.service  = context;
		this.os       = os;
		this.identifier      = id;
		this.info     = info;
		this.settings = settings;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// Each run builds its own PushClient, configured the same way as in RegisterTask2.
		final  com.valrenix.push.message.PushManager pushClient = new com.valrenix.push.message.PushManager(this.service, PushService.class);

		// attach listener
		pushClient.setListener(new UnregisterCallback(this, pushClient));

		// attach device and/or user info to service API
		pushClient.getConfig().setOs(this.os);
		// The same identifier is used for both id and uuid.
		pushClient.getConfig().setId(this.identifier);
		pushClient.getConfig().setUuid(this.identifier);
		pushClient.getConfig().setInfo(this.info);
		pushClient.getConfig().setNamespace(this.settings.getDeviceId());
		pushClient.getConfig().setUserId(this.settings.getClientId());
		pushClient.getConfig().setKey("1234567890000");

		// Unregister if registered.
		if (pushClient.getConfig().isRegistered() == true) {
			// Unregisters only when registered; otherwise run ends after configuring the client.
			pushClient.getConfig().unregister();
		}
	}
}
