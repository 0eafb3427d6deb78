package com.valrenix.push.impl;

import com.valrenix.push.NetworkStatus;
import com.valrenix.push.message.PushEventListener;

/**
 * Handles push client events for registration requests.
 *
 */
final class RegisterCallback implements PushEventListener {

	/** Owner instance. */
	final RegisterTask2 task;
	/** The push client instance. */
	private final com.valrenix.push.message.PushManager pushClient;
	/** The settings instance to save the push identifier to. */
	private final PushSettings settings;

	/**
	 * Constructs an instance bound to a {@link RegisterTask2}.
	 *
	 * @param task the task instance to bind to
	 * @param pushClient the push client to bind to
	 * @param settings the settings instance to save the push identifier to
	 */
	RegisterCallback(final RegisterTask2 task, final com.valrenix.push.message.PushManager pushClient, final PushSettings settings) {
		super();
		this.task        = task;
		this.pushClient  = pushClient;
		this.settings    = settings;
	}

	/**
	 * Applies various settings to socket configuration.
	 */
	private void applySettings() {
		// Network state is read when the event arrives, not when the task was built.
		NetworkStatus status = new NetworkStatus(this.task.service);

		// set network settings as they are at the time of status receipt
		this.pushClient.getConfig().setBlue(NetworkStatus.isBluetoothEnabled());
		this.pushClient.getConfig().setData(status.isCellularConnected());
		this.pushClient.getConfig().setWifi(status.isWifiConnected());
	}

	/* (non-Javadoc)
	 * @see com.valrenix.push.message.PushEventListener#onRegisterEvent(int, java.lang.String)
	 */
	@Override
	public final void onRegisterEvent(final int eventCode, final String message) {
		// Codes up to 1 refresh the network flags; only 0 also stores the token and saves.
		if (eventCode <= 1) {
			this.applySettings();
		}

		if (eventCode == 0) {
			this.settings.setPubId( this.pushClient.getToken() );
			try {
				// Save failures are swallowed, so the new pub id may stay in memory only until a
				// later save succeeds.
				this.settings.save(this.task.service);
			} catch (Exception e) {
				 // ignore save errors
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.valrenix.push.message.PushEventListener#onUnregisterEvent(int, java.lang.String)
	 */
	@Override
	public final void onUnregisterEvent(final int eventCode, final String message) {
		if (eventCode <= 1) {
			this.applySettings();
		}

		if (eventCode == 0) {
			// update settings to reflect unregistration status
			this.settings.setPubId( new String() );
			try {
				this.settings.save(this.task.service);
			} catch (Exception e) {
				 // ignore save errors
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.valrenix.push.message.PushEventListener#onConnectionEvent(int, java.lang.String)
	 */
	@Override
	public final void onConnectionEvent(final int eventCode, final String error) {
		if (eventCode <= 1) {
			this.applySettings();
		}

		if (eventCode == 0) {
			this.settings.setPubId( this.pushClient.getToken() );
			try {
				this.settings.save(this.task.service);
			} catch (Exception e) {
				 // ignore save errors
			}
		}
	}

}
