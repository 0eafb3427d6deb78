/*
 * Worker thread that runs one On-Demand state change for a list row off the UI thread and then
 * asks the screen to update.
 */
package com.valrenix.push.view.screen;

import com.valrenix.push.impl.PushManager;

final class OnDemandStateThread extends Thread {
	
	final NotificationLoader owner;
	
	private final int position;
	private final boolean enabled;
	
	private final NotificationStateHolder task;
	
	OnDemandStateThread(NotificationLoader loader, NotificationStateHolder task, int pos, boolean enabled) {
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
		// Calls the shared static helper with the row position and flag, then posts a refresh and
		// a clearList to the UI thread, in that order.
		NotificationStateHolder.dismissNotification(manager, this.position, this.enabled);
		this.owner.screen.refreshOnUiThread();
		this.owner.screen.clearList();
	}
}
