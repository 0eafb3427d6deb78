package com.valrenix.main;

import android.os.Bundle;

/**
 * Restarts the Wi-Fi service with its session when a thread dies of an uncaught exception, after
 * the default handler has been told.
 */
final class CrashHandler implements Thread.UncaughtExceptionHandler {

	final Midlet midlet;
	private final Bundle options;
	private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

	CrashHandler(Midlet midlet, Bundle options) {
		this.midlet = midlet;
		this.options = options;
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable error) {
		error.printStackTrace();
		this.midlet.startService(com.valrenix.wifi.WifiService.class, this.options);
		if (this.previous != null && this.previous != this) {
			this.previous.uncaughtException(thread, error);
		}
	}
}
