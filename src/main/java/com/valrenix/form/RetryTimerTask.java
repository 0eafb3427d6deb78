/*
 * Runs on a Timer thread, which StoreHandler schedules one second after a counted failure, and
 * restarts all loading with startLoading(false).
 */
package com.valrenix.form;

import java.util.TimerTask;

final class RetryTimerTask extends TimerTask {
	final StoreHandler handler;

	RetryTimerTask(StoreHandler storehandler) {
		super();
		handler = storehandler;
	}

	@Override
	public final void run() {
		handler.controller.startLoading(false);
	}
}
