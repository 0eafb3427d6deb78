package com.valrenix.push.impl;

import com.valrenix.push.PushRequester;
import com.valrenix.push.connection.Communication;
import com.valrenix.push.scheduler.thread.RunnableWrapper;

import java.util.Hashtable;

/**
 * One POST to the push server's JSON API with the session cookie, like SetPreferencesTask: the
 * body is built when it runs and the reply is parsed by the subclass. Errors are reported as
 * 5 (no connection or reply), 20 (unreadable reply) and 13 (refused).
 */
abstract class JsonRequest extends RunnableWrapper {

	final TaskScheduler owner;

	boolean succeeded = false;

	JsonRequest(final TaskScheduler owner) {
		this.owner = owner;
	}

	abstract String body();

	abstract boolean parse(byte[] bytes) throws Exception;

	@Override
	public final void run() {
		Hashtable header = new Hashtable();
		header.put("Cookie", "JSESSIONID=" + this.owner.context.getResult());
		Communication connection = PushRequester.fetchResponse(PushManager.settings);
		byte[] bytes = connection == null ? null : PushRequester.postBytesWithHeaders(header, body().getBytes(), connection);
		if (bytes == null) {
			PushManager.notifyError(5, "5");
			return;
		}
		try {
			this.succeeded = parse(bytes);
		} catch (Exception ex) {
			PushManager.notifyError(20, "20");
			return;
		}
		if (!this.succeeded) {
			PushManager.notifyError(13, "13");
		}
	}

	@Override
	public final boolean isOk() {
		return this.succeeded;
	}

	@Override
	public final boolean isFailed() {
		return !this.succeeded;
	}
}
