/*
 * Monitored thread that fetches the splash content named by the bundle's "key_file" URL and hands
 * it to the background listener. It first asks PushRequester for a stored copy of the announced
 * length, and downloads and stores the body again with an expiry when none matches. With no bytes,
 * it tells the listener to hide with no intent. Otherwise it puts the bytes in the bundle under
 * "key_splash" and dispatches a PushView intent. interrupt clears running, which the steps after
 * the download check.
 */
package com.valrenix.push;

import android.content.Context;
import android.os.Bundle;

import com.valrenix.push.connection.Communication;
import com.valrenix.push.http.socket.HttpClient;
import com.valrenix.push.scheduler.thread.MonitoredThread;
import com.valrenix.push.view.PushView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.util.Objects;

final class SplashTask extends MonitoredThread {
	final PullService service;
	private final Bundle extras;
	private final Context context;
	Communication download = null;
	byte[] data = new byte[0];
	boolean running = true;
	boolean ready = true;

	SplashTask(PullService service, Bundle bundle, Context context) {
		super();
		this.service = service;
		this.extras = bundle;
		this.context = context;
	}

	@Override
	public final void onRun() {
		String key = (String) this.extras.get("key_file");
		// An absent or empty key, or no core on the service, ends the run before any network call.
		if (key == null || key.length() <= 0 || this.service.core == null) {
			return;
		}

		File pathFile;
		URL urlObject;
		try {
			urlObject = new URL(key);
			pathFile = new File(urlObject.getPath());
		} catch (Exception ignored) {
			return;
		}
		HttpClient client = new HttpClient(urlObject);
		client.fetch();
		// A null content type becomes the text "null" through String.valueOf before trimming.
		String contentType = new StringBuilder(String.valueOf(client.getResponse().getContentType())).toString().trim();
		long contentLength = client.getResponse().getContentLength();
		PushContext cache = PushContext.wrap(this.context);
		PushRequester requester = new PushRequester(Objects.requireNonNull(this.service.core), cache);
		this.data = requester.buildRequestBytes(pathFile.getName(), contentType, pathFile.getName(), urlObject.getPath(), (int) contentLength, System.currentTimeMillis());
		// Download only when no stored copy of the announced size is available
		if (contentLength > 0 && (this.data == null || this.data.length != contentLength)) {
			ByteArrayOutputStream download = new ByteArrayOutputStream();
			client.writeTo(download);
			if (!this.running) {
				return;
			}
			// An empty download keeps whatever the stored-copy lookup returned.
			if (download.size() > 0) {
				this.data = download.toByteArray();
			}
			PushRequester cacheRequester = new PushRequester(Objects.requireNonNull(this.service.core), cache);
			cacheRequester.sendRequest(pathFile.getName(), contentType, pathFile.getName(), urlObject.getPath(), this.data.length, System.currentTimeMillis() + (cache.getCacheTtl() * 1000), this.data);
		}
		if (!this.running) {
			return;
		}
		if (this.data == null || this.data.length == 0) {
			if (PushService.backgroundListener != null) {
				PushService.backgroundListener.dispatchHide(null);
			}
		} else {
			this.extras.putByteArray("key_splash", this.data);
			if (PushService.backgroundListener != null) {
				PushIntent intent = new PushIntent(this.context, PushView.class, this.extras);
				// "out" and "in" keys in the bundle mark the intent as shown and as delivered
				// before it is dispatched.
				if (this.extras.containsKey("out")) {
					intent.markShown();
				}
				if (this.extras.containsKey("in")) {
					intent.markDelivered();
				}
				// The listener receives the intent before the intent itself is dispatched.
				PushService.backgroundListener.dispatchHide(intent);
				intent.dispatch();
			}
		}
	}

	@Override
	public final void interrupt() {
		this.running = false;
		try {
			if (this.download != null) {
				this.download.disconnect();
			}
		} catch (Exception ignored) {
		} finally {
			super.interrupt();
		}
	}

	@Override
	public final boolean isOk() {
		return this.running && this.ready;
	}

	@Override
	public final boolean isFailed() {
		return !this.running || !this.ready;
	}
}
