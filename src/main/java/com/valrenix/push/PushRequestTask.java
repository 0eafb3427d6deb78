/*
 * Monitored thread that performs one push request for a message type. It opens a response channel
 * at PushManager.pushUrl, sends a form-encoded request with the client, app and credentials, and
 * hands the returned bytes to a PullMessageParser. isOk and isFailed expose the outcome, and
 * interrupt stops the work by clearing a flag and disconnecting the channel.
 */
package com.valrenix.push;

import com.valrenix.push.connection.Communication;
import com.valrenix.push.scheduler.thread.MonitoredThread;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Objects;

final class PushRequestTask extends MonitoredThread {
	final PullService service;
	private final String pushType;
	private final PullMessageParser callback;
	volatile Communication download = null;
	volatile byte[] data = null;
	volatile boolean running = true;
	volatile boolean succeeded = false;

	PushRequestTask(PullService service, String messageType, PullMessageParser callback) {
		super();
		this.service = service;
		this.pushType = messageType;
		this.callback = callback;
	}

	@Override
	public final void onRun() {
		new PushRequester(Objects.requireNonNull(this.service.core));
		this.download = PushRequester.fetchResponse(PushManager.pushUrl);
		// Later steps recheck running, so an interrupt between steps skips the send or the parse.
		if (this.download != null && this.running) {
			new PushRequester(Objects.requireNonNull(this.service.core));
			// Only the username and password are URL-encoded; type, client id and app id are
			// inserted as they are.
			String request = "op=push&type=" + this.pushType + "&client_id=" + PushManager.clientId + "&app_id=" + this.service.core.getApp() + "&u=" + encode(this.service.core.getUsername()) + "&p=" + encode(this.service.core.getPassword());
			this.data = PushRequester.sendBytes(request.getBytes(), this.download);
			if (this.callback != null && this.running) {
				PullMessageParser parser = this.callback;
				byte[] payload = this.data;
				// A parse counts as success only if it returns true and leaves a positive kind on
				// the parser.
				this.succeeded = parser.parse(payload) && this.callback.kind > 0;
			}
		}
	}

	/**
	 * A null value becomes the text "null" before encoding.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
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
		return this.running && this.succeeded;
	}

	@Override
	public final boolean isFailed() {
		return !this.running || !this.succeeded;
	}
}
