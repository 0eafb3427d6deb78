package com.valrenix.push.impl;

import android.content.Context;

import com.valrenix.push.Brand;

/**
 * The app's push facade: the push settings of cs.dat (through the base class) plus the serialized
 * PushSettings (authConfig) with their notification settings, and the task chains that talk to the
 * push server's JSON API (taskFactory).
 */
public class PushManager extends com.valrenix.push.PushManager implements PushCenter {

	public static Brand brand = defaultListener;

	public final TaskScheduler taskFactory;

	public final PushSettings authConfig = new PushSettings();

	private PushManager(final Context context) {
		super(context, (byte) 0);
		try {
			this.authConfig.load(context);
		} catch (Exception e) {
			// No saved push settings yet.
		}
		this.taskFactory = new TaskScheduler(this);
	}

	public static PushManager getInstance(final Context context) {
		if (!(instance instanceof PushManager)) {
			instance = new PushManager(context.getApplicationContext() == null ? context : context.getApplicationContext());
		}
		return (PushManager) instance;
	}

	@Override
	protected Context getContext() {
		return super.getContext();
	}

	@Override
	public boolean isPushSupported() {
		return true;
	}

	// The push server answers.
	public final boolean isResourceAvailable() {
		return isServerReachable();
	}

	public final NotificationSettings getListener2() {
		if (this.authConfig.pushHandle == null) {
			this.authConfig.pushHandle = new NotificationSettings();
		}
		return this.authConfig.pushHandle;
	}

	// Stores the settings and sends them to the server.
	public final void registerWith(final NotificationSettings settings) {
		this.authConfig.pushHandle = settings;
		try {
			this.authConfig.save(this.context);
		} catch (Exception e) {
			reportError(11);
		}
		this.taskFactory.runSettingsUpdate(this.authConfig).start();
		updateReports();
	}

	public final Object register(final RegistrationRequest request) {
		return this.taskFactory.runAll(this.authConfig);
	}

	// The device's location and beacon position go to the server while the user's preferences
	// allow them, and stop when they don't: once the sign-in brings the preferences, and after
	// each save. Location updates are asked for on the main thread, whose looper delivers them.
	final void updateReports() {
		PUSHCenterService.mainHandler.post(new UpdateReportsTask(this));
	}

	public final NotificationSettings getNotificationSettings() {
		return getListener2();
	}

	public final MessageStatus newNotificationBox(final int type) {
		return new MessageStatus(this, type);
	}

	final void clearCredentials() {
		clearUsername();
		clearPassword();
	}

	final void clearDeviceState() {
		clearApp();
		this.authConfig.setPubId(null);
	}

	final void clearPreferences() {
		this.authConfig.pushHandle = null;
	}

	static void reportError(final int code) {
		notifyError(code, String.valueOf(code));
	}
}
