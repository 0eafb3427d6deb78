/*
 * Fetches one entry's icon with the batch's shared headers and passes the bytes to
 * CategoryLoader.onIconLoaded, which stores the bitmap on that entry.
 */
package com.valrenix.form;

import java.util.Hashtable;

import com.valrenix.comm.Communication;
import com.valrenix.scheduler.worker.TaskWrapper;
import com.valrenix.main.RequestHelper;

final class IconTask extends TaskWrapper {
	private final AppEntry item;
	/**
	 * True for the featured list, where onIconLoaded adds a reflection.
	 */
	private final boolean scaled;
	final IconBatchTask batch;
	private final Hashtable headers;
	Communication connection;
	byte response[];
	boolean running;
	boolean success;

	IconTask(IconBatchTask batch, AppEntry item, Hashtable headers,
			boolean scaled) {
		connection = null;
		response = null;
		running = true;
		success = false;
		this.batch = batch;
		this.item = item;
		this.headers = headers;
		this.scaled = scaled;
	}

	@Override
	public final void run() {
		batch.loader.form.midlet.getSettings();

		connection = RequestHelper.request(item.getIconUrl());
		// Without a connection no request is made and success stays false.
		if (connection != null) {
			batch.loader.form.midlet.getSettings();
			response = RequestHelper.encodeRequest(headers, connection);
			try {
				success = batch.loader.onIconLoaded(response, item, scaled);
			} catch (Exception exception) {
			}
		}
	}

	@Override
	public final boolean isPending() {
		// True once onIconLoaded accepted a non-null reply; isStarted is its exact negation.
		boolean flag = running && success;
		return flag;
	}

	@Override
	public final boolean isStarted() {
		boolean flag = !running || !success;
		return flag;
	}
}
