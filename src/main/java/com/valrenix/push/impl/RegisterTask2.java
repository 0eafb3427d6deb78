package com.valrenix.push.impl;

import com.valrenix.push.PushService;

/**
 * Registers the device with the push server.
 *
 */
final class RegisterTask2 implements Runnable {

	/** Execution context. */
	final PUSHCenterService service;
	/** OS descriptor. */
	private final String os;
	/** Android ID descriptor. */
	private final String identifier;
	/** Device information. */
	private final String info;
	/** The settings instance to save the push identifier to. */
	private final PushSettings settings;

	/**
	 * Constructs the task using given parameters.
	 *
	 * @param service the service to bind to
	 * @param os      the OS of this device
	 * @param id      the Android id
	 * @param info    the device info
	 * @param settings the settings instance to save the push identifier to
	 */
	RegisterTask2(final PUSHCenterService service, final String os, final String id,
			final String info, final PushSettings settings) {
		this.service  = service;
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
		// Each run builds its own PushClient; after run returns, only the callback set below still
		// refers to it.
		final  com.valrenix.push.message.PushManager pushClient = new com.valrenix.push.message.PushManager(this.service, PushService.class);

		// attach listener
		pushClient.setListener(new RegisterCallback(this, pushClient, this.settings));

		// attach device and/or user info to service API
		pushClient.getConfig().setOs(this.os);
		// The same identifier is used for both id and uuid.
		pushClient.getConfig().setId(this.identifier);
		pushClient.getConfig().setUuid(this.identifier);
		pushClient.getConfig().setInfo(this.info);
		// namespace comes from the device id and user id from the client id, both read from
		// settings at run time.
		pushClient.getConfig().setNamespace(this.settings.getDeviceId());
		pushClient.getConfig().setUserId(this.settings.getClientId());
		pushClient.getConfig().setKey("1234567890000");

		// Register if not yet registered.
		if (pushClient.getConfig().isRegistered() == false) {
			// A saved registration reconnects when the client is built; otherwise this registers
			// and then connects. Results arrive through RegisterCallback, which stores the token.
			pushClient.getConfig().register();
		}
	}
}
