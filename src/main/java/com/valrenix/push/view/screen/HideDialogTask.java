/*
 * Timer task that calls the screen's clearList; it runs on the Timer's thread, not the UI thread.
 */
package com.valrenix.push.view.screen;

import java.util.TimerTask;

final class HideDialogTask extends TimerTask {
    final NotificationBoxScreen screen;
    HideDialogTask(NotificationBoxScreen screen) { this.screen = screen; }
    @Override
	public final void run() {
        screen.clearList();
    }
}
