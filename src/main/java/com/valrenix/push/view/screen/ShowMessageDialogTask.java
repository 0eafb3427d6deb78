/*
 * Shows a cancelable, tap-dismissable loading dialog with the given text and an empty title,
 * storing it on the screen.
 */
package com.valrenix.push.view.screen;

import com.valrenix.push.view.LoadingDialog;

final class ShowMessageDialogTask implements Runnable {
    final NotificationBoxScreen screen;
    private final String message;
    private final boolean cancelable, tapDismissed;
    ShowMessageDialogTask(NotificationBoxScreen screen, String message) {
    	this.screen = screen;
    	this.message = message;
    	this.cancelable = true;
    	this.tapDismissed = true;
    }
    public final void run() {
    	// A dialog already showing is kept, so a second message sent while one is up is dropped.
    	if (screen.menuHelper == null || !screen.menuHelper.isShowing()) {
    		screen.menuHelper = LoadingDialog.create(screen, "", message, cancelable, tapDismissed);
            screen.menuHelper.setOwnerActivity(screen);
        }
    }
}
