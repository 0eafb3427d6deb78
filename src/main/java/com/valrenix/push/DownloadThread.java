/*
 * Downloads a URL on its own thread with a GET request that carries the manager's result as a
 * JSESSIONID cookie. Responses with a content length over 1024 bytes are streamed into a local
 * file through the communication's secondary output. A DownloadNotifier polls the response field
 * for progress while the connector is released. Afterwards the file is opened only when progress
 * was shown and the written count matches the file's size on disk.
 */
package com.valrenix.push;

import android.content.Context;

import com.valrenix.push.connection.Communication;
import com.valrenix.push.connection.Connector;

import java.util.Hashtable;

final class DownloadThread extends Thread {
	private final String url;
	private final Context context;
	private final boolean showProgress;
	private final String fallbackName;
	private final String fileName;
	/**
	 * Passed on as the appendExtension flag of PushManager's file helpers, so true forces the .apk
	 * suffix on the local name.
	 */
	private final boolean overwrite;
	final PushManager client;
	/**
	 * Connection with the remote server that the download is read from.
	 */
	Communication response;
	private final Class targetClass;

	DownloadThread(final PushManager client, final String url,
			final Context context, final String fileName,
			final boolean overwrite, final boolean showProgress,
			final Class targetClass) {
		super();
		this.client = client;
		this.url = url;
		this.context = context;
		this.fileName = fileName;
		this.overwrite = overwrite;
		this.showProgress = showProgress;
		this.fallbackName = null;
		this.targetClass = targetClass;
	}

	@Override
	public final void run() {
		final Hashtable parms = new Hashtable();
		parms.put("Cookie", (new StringBuilder("JSESSIONID=")).append(
				client.getResult()).toString());

		System.out.println((new StringBuilder("PushAPI:::::"))
				.append(System.currentTimeMillis()).append(" ").append(
						"download: ").append(url).toString());
		final Connector connector = new Connector(url);
		response = connector.request(parms, "GET");
		// A null response, or a content length of 1024 or less, skips saving and only releases the
		// connector.
		if (null != response && connector.getContentLength() > 1024) {
			// Write the response into the local file while showing progress
			response.setSecondaryOutput(client.openOutputFile(context,
					fileName, overwrite));
			final Thread notifier2 = new DownloadNotifier(this, context,
					targetClass, showProgress, fileName);
			notifier2.start();

			connector.release();

			// Terminate the notifier in here
			notifier2.interrupt();

			// Open the downloaded file once it is complete
			if (showProgress
					&& response.getWriteCount() == client.getFileSize(fileName,
							overwrite)) {
				if (null == fallbackName)
					client.openDownloadedFile(fileName, null, overwrite);
				else
					client.openDownloadedFile(fileName, fallbackName, false);
			}
		} else {
			connector.release();
		}
	}
}
