/*
 * Fetches one page of the app list from the server for the shared CategoryLoader and hands the raw
 * reply to CategoryLoader.onListResponse, reporting progress through the loader's message codes.
 * The featuredOnly flag decides whether the reply fills the recommended gallery or the promoted
 * list, and the page window is read from the loader's shared pager.
 */
package com.valrenix.form;

import java.util.Hashtable;

import com.valrenix.comm.Communication;
import com.valrenix.scheduler.worker.TrackedThread;
import com.valrenix.main.RequestHelper;

final class AppListTask3 extends TrackedThread {
	final CategoryLoader loader;
	private final boolean featuredOnly;
	private final String categoryId;
	Communication connection;
	byte response[];
	boolean running;
	boolean success;

	AppListTask3(CategoryLoader loader, boolean featOnly, String categoryId) {
		connection = null;
		response = null;
		running = true;
		success = false;
		this.loader = loader;
		this.featuredOnly = featOnly;
		this.categoryId = categoryId;
	}

	@Override
	public final void onRunFinished() {
		loader.sendMessage(0);
		Hashtable headers = new Hashtable();

		headers.put("Cookie", "JSESSIONID=" + loader.form.midlet.getCode());
		loader.form.midlet.getSettings();
		// If the server cannot be reached, connection is null, no request is sent, response stays
		// null and the failure branch below runs.
		connection = RequestHelper.request(loader.form.midlet.serverAddress2);
		if (connection != null) {
			String feat = featuredOnly ? "y" : "n";
			loader.form.midlet.getSettings();
			StringBuilder builder = new StringBuilder();
			// With offset 20, length 10, featuredOnly false and no category id, the body is
			// op=applist&start=20&count=10&featured=n&cat_id=.
			String form = builder
					.append("op=applist&start=")
					.append(loader.filter.getRangeOffset())
					.append("&count=")
					.append(loader.filter.getRangeLength())
					.append("&featured=")
					.append(feat)
					.append("&cat_id=")
					.append(categoryId != null ? categoryId : "")
					.toString();
			byte http[] = form.getBytes();
			response = RequestHelper.sendBytes(headers, http, connection);
			try {
				success = loader.onListResponse(response, featuredOnly);
			} catch (Exception e) {
			}
		}
		// interrupt() clears running, so the message below is sent only when a reply arrived, and
		// it is then -1.
		if (response == null) {
			interrupt();
			loader.startInterrupter();
		}
		if (running) {
			loader
					.sendMessage(response == null ? 1
							: -1);
		}
	}

	@Override
	public final void interrupt() {
		running = false;
		try {
			if (connection != null)
				connection.close();
		} catch (Exception e) {
		} finally {
			super.interrupt();
		}
		loader.sendMessage(1);
	}

	@Override
	public final boolean isPending() {
		// True only while not interrupted and after onListResponse accepted the reply; isStarted
		// is its exact negation.
		return running && success;
	}

	@Override
	public final boolean isStarted() {
		return !running || !success;
	}
}
