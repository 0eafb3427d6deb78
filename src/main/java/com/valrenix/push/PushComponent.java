package com.valrenix.push;

import android.content.Context;

/**
 * A part of the push client bound to a context and the push manager, either of which may be
 * absent.
 */
public abstract class PushComponent {

	protected final Context context;

	protected final PushManager manager;

	protected PushComponent(Context context, PushManager manager) {
		this.context = context;
		this.manager = manager;
	}
}
