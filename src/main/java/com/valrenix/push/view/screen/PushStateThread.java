/*
 * Worker thread that deletes the notification at a list position off the UI thread.
 */
package com.valrenix.push.view.screen;

import com.valrenix.push.impl.PushManager;

final class PushStateThread extends Thread {
	
	final NotificationLoader owner;
	
	private final int position;
	private final boolean enabled;
	
	private final NotificationStateHolder task;
	
	PushStateThread(NotificationLoader loader, NotificationStateHolder task, int pos, boolean enabled) {
		this.owner = loader;
		this.position = pos;
		this.enabled = enabled;
		this.task = task;
	}

	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public final void run() {
		final PushManager manager = PushManager.getInstance(this.owner.screen);
		// After the delete it posts only the adapter refresh; unlike OnDemandStateThread, it does
		// not call clearList.
		NotificationStateHolder.deleteNotification(manager, this.position, this.enabled);
		this.owner.screen.refreshOnUiThread();
	}
}
