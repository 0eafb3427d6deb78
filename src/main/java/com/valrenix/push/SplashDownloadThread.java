/*
 * Downloads a file for PushManager with the session cookie, stores the bytes in the given bundle
 * under "key_splash", and can open the downloaded page afterwards. Responses of at most 1024 bytes
 * are ignored. A stored copy whose length matches the announced size is used when one is found.
 * Otherwise the body is copied into a buffer while a DownloadNotifier2 reads the shared response
 * field for progress, and the result is stored again with an expiry.
 */
package com.valrenix.push;

import android.content.Context;
import android.os.Bundle;

import com.valrenix.push.connection.Communication;
import com.valrenix.push.connection.Connector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.util.Hashtable;

final class SplashDownloadThread extends Thread {
	final PushManager pullService;
	private final Bundle extras;
	private final boolean showOnCompletion;
	private final boolean notifyOnly;
	private final String pageName;
	private final String url;
	private final Context context;
	private final Class activityClass;
	private final String errorMessage;
	Communication response;

	SplashDownloadThread(PushManager pullService, String url, Context context, Bundle bundle, boolean showOnCompletion, String pageName, boolean notifyOnly, Class cls) {
		super();
		this.pullService = pullService;
		this.url = url;
		this.context = context;
		this.extras = bundle;
		this.showOnCompletion = showOnCompletion;
		this.pageName = pageName;
		this.notifyOnly = notifyOnly;
		this.errorMessage = null;
		this.activityClass = cls;
	}

	@Override
	public final void run() {
		Hashtable hashtable = new Hashtable();
		// The session id from PushManager is sent as a JSESSIONID cookie.
		hashtable.put("Cookie", "JSESSIONID=" + this.pullService.getResult());
		System.out.println("PushAPI:::::" + System.currentTimeMillis() + " download: " + this.url);
		Connector urlConnection = new Connector(this.url);
		this.response = urlConnection.request(hashtable, "GET");
		// A missing response or a reported length of 1024 bytes or less ends the thread with the
		// bundle untouched.
		if (this.response == null || urlConnection.getContentLength() <= 1024) {
			return;
		}
		Thread downloadNotifier = new DownloadNotifier2(this, this.context, this.activityClass, this.showOnCompletion, this.pageName);
		URL urlObject;
		File pathFile;
		try {
			urlObject = new URL(this.url);
			pathFile = new File(urlObject.getPath());
		} catch (Exception ignored) {
			return;
		}
		PushContext cache = PushContext.wrap(this.context);
		PushRequester requester = new PushRequester(this.pullService, cache);
		byte[] bytes = requester.buildRequestBytes(pathFile.getName(), urlConnection.getContentType(), pathFile.getName(), urlObject.getPath(), urlConnection.getContentLength(), System.currentTimeMillis());
		// Download only when no stored copy of the announced size is available
		if (urlConnection.getContentLength() > 0 && (bytes == null || bytes.length != urlConnection.getContentLength())) {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			// The buffer is attached and the notifier started before release, so the body is
			// captured and progress shows while it runs. The interrupt afterwards wakes the
			// notifier so it cancels its notification.
			this.response.setSecondaryOutput(buffer);
			downloadNotifier.start();
			urlConnection.release();
			bytes = buffer.toByteArray();
			downloadNotifier.interrupt();
			PushRequester cacheRequester = new PushRequester(this.pullService, cache);
			// The expiry is the current time plus the cache TTL in seconds; for example, a TTL of
			// 60 adds 60000 ms.
			cacheRequester.sendRequest(pathFile.getName(), urlConnection.getContentType(), pathFile.getName(), urlObject.getPath(), bytes.length, System.currentTimeMillis() + (cache.getCacheTtl() * 1000), bytes);
		}
		this.extras.putByteArray("key_splash", bytes);
		// The page opens only when the bytes written equal the size PushManager expects for it.
		if (this.showOnCompletion && this.response.getWriteCount() == this.pullService.getFileSize(this.pageName, this.notifyOnly)) {
			if (this.errorMessage == null) {
				this.pullService.openDownloadedFile(this.pageName, null, this.notifyOnly);
			} else {
				this.pullService.openDownloadedFile(this.pageName, this.errorMessage, false);
			}
		}
	}
}
