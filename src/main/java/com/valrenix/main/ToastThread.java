package com.valrenix.main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a message as a toast from any thread, on the main thread.
 */
final class ToastThread extends Thread {

	final Midlet midlet;
	private final String message;
	private final Context context;

	ToastThread(Midlet midlet, String message, Context context) {
		this.midlet = midlet;
		this.message = message;
		this.context = context;
	}

	@Override
	public final void run() {
		// Started as a thread, it posts itself to the main thread, where it shows the toast.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(this);
			return;
		}
		Toast.makeText(this.context, this.message, Toast.LENGTH_LONG).show();
	}
}
