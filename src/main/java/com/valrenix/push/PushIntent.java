package com.valrenix.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valrenix.push.impl.PushParams;

/**
 * An intent that opens a push view once: marked shown ("out") or delivered ("in") by its sender,
 * dispatched at most once, with the display parameters its handler keeps.
 */
public class PushIntent extends Intent {

	private final Context context;
	boolean shown = false;
	boolean delivered = false;
	private boolean dispatched = false;
	private PushParams handler = null;

	public PushIntent(Context context, Class target, Bundle extras) {
		super(context, target);
		this.context = context;
		if (extras != null) {
			putExtras(extras);
		}
		addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	public final void markShown() {
		this.shown = true;
	}

	public final void markDelivered() {
		this.delivered = true;
	}

	public final void toggleDispatched() {
		this.dispatched = !this.dispatched;
	}

	public final void dispatch() {
		if (!this.dispatched) {
			this.dispatched = true;
			this.context.startActivity(this);
		}
	}

	public final PushParams getEventHandler() {
		if (this.handler == null) {
			this.handler = new PushParams(this) { };
		}
		return this.handler;
	}
}
