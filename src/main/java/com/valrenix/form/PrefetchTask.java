/*
 * Downloads the icon of every catalog app one after another, at most once per loader, and stores
 * each bitmap through CategoryLoader.onIconLoadedPlain. The connection field holds the current
 * request so that interrupt can close it.
 */
package com.valrenix.form;

import java.util.Hashtable;

import com.valrenix.comm.Communication;
import com.valrenix.scheduler.worker.TrackedThread;
import com.valrenix.main.RequestHelper;

final class PrefetchTask extends TrackedThread {
	final CategoryLoader loader;
	Communication connection;
	byte response[];
	boolean running;
	boolean success;

	PrefetchTask(CategoryLoader loader) {
		connection = null;
		response = null;
		running = true;
		success = false;
		this.loader = loader;
	}

	@Override
	public final void onRunFinished() {
		// icons of the whole catalog are fetched only once
		if (loader.loaded)
			return;
		// Setting the flag before the work also keeps startLoading from adding another prefetch
		// task.
		loader.loaded = true;

		loader.sendMessage(0);
		int counter = 0;
		Hashtable headers = new Hashtable();

		headers.put("Cookie", (new StringBuilder()).append("JSESSIONID=")
				.append(loader.form.midlet.getCode())
				.toString());
		counter = ((AppCatalog) loader.form.presenter).appCount();
		int i = 0;

		for (; i < counter; i++) {
			AppEntry bundle = ((AppCatalog) loader.form.presenter)
					.getApp(i);

			// Entries without an icon URL, or whose connection fails, are skipped, so response
			// keeps the last reply actually received.
			if (bundle == null || bundle.getIconUrl() == null) {
				continue;
			}
			loader.form.midlet.getSettings();
			connection = RequestHelper.request(bundle.getIconUrl());
			if (connection == null) {
				continue;
			}
			loader.form.midlet.getSettings();
			response = RequestHelper.encodeRequest(headers, connection);
			try {
				success = loader.onIconLoadedPlain(response, bundle);
			} catch (Exception exception) {
			}
		}

		if (running) {
			// Sends -1 when the catalog is empty or the last request made got a reply, otherwise
			// 1; after interrupt nothing is sent here.
			loader.sendMessage(counter <= 0 || response != null ? -1
					: 1);
		}
	}

	@Override
	public final void interrupt() {
		// Clearing running suppresses the final message, and closing the connection ends any
		// request in progress; 1 is sent either way.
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
		return running && success;
	}

	@Override
	public final boolean isStarted() {
		return !running || !success;
	}
}
