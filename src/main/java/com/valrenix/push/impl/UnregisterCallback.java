package com.valrenix.push.impl;

import com.valrenix.push.NetworkStatus;
import com.valrenix.push.message.PushEventListener;

/**
 * Handles push client events for unregistration requests.
 *
 */
final class UnregisterCallback implements PushEventListener {

	/** Owner instance. */
	final UnregisterTask task;
	/** The push client instance. */
	private final com.valrenix.push.message.PushManager pushClient;

	/**
	 * Constructs an instance bound to a {@link UnregisterTask}.
	 *
	 * @param task the task instance to bind to
	 * @param pushClient the push client to bind to
	 */
	UnregisterCallback(final UnregisterTask task, final com.valrenix.push.message.PushManager pushClient) {
		// The task is kept only to reach its service for NetworkStatus.
		super();
		this.task        = task;
		this.pushClient  = pushClient;
	}

	/**
	 * Applies various settings to socket configuration.
	 */
	private void applySettings() {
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
	public final void onRegisterEvent(final int eventCode, final String error) {
		// Unlike RegisterCallback, no event here changes or saves settings; codes up to 1 only
		// refresh the network flags, and the other handlers below do the same.
		if (eventCode <= 1) {
			this.applySettings();
		}
	}

	/* (non-Javadoc)
	 * @see com.valrenix.push.message.PushEventListener#onUnregisterEvent(int, java.lang.String)
	 */
	@Override
	public final void onUnregisterEvent(final int eventCode, final String error) {
		if (eventCode <= 1) {
			this.applySettings();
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
	}

}
