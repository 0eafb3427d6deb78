package com.valrenix.push;

import android.content.Context;

/**
 * The push session id (JSESSIONID) of the app's push manager.
 */
public final class SessionId {

	private final String id;

	private SessionId(String id) {
		this.id = id;
	}

	public static SessionId get(Context context) {
		return new SessionId(com.valrenix.push.impl.PushManager.getInstance(context).getResult());
	}

	@Override
	public String toString() {
		return this.id;
	}
}
