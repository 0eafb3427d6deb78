/*
 * Tells the screen's adapter its data changed so the list redraws; does nothing while no adapter
 * is set.
 */
package com.valrenix.push.view.screen;

final class RefreshAdapterTask implements Runnable {
    final NotificationBoxScreen screen;
    RefreshAdapterTask(NotificationBoxScreen screen) { this.screen = screen; }
    public final void run() {
        if (screen.adapter != null) {
            screen.adapter.notifyDataSetChanged();
        }
    }
}
