/*
 * Closes the screen's showing dialog unless the activity is finishing, and nulls the field so the
 * next show call builds a fresh one.
 */
package com.valrenix.push.view.screen;

final class DismissDialogTask implements Runnable {
    final NotificationBoxScreen screen;
    DismissDialogTask(NotificationBoxScreen screen) { this.screen = screen; }
    public final void run() {
        if (screen.menuHelper != null && screen.menuHelper.isShowing() && !screen.isFinishing()) {
            screen.menuHelper.dismiss();
            screen.menuHelper = null;
        }
    }
}
