/*
 * Background thread that waits a fixed 60 seconds and then calls closeOnHome() on the controller's
 * activity; an interrupt during the wait ends it without closing.
 */
package com.valrenix.push.view;

/**
 * DelayedJoinTimer class for closing a web activity after a delay.
 */
final class DelayedJoinTimer extends Thread {

    private final boolean enabled;
    private final int delaySeconds;
    final WebActivityThreadController controller;

    DelayedJoinTimer(WebActivityThreadController controller) {
        super();
        this.controller = controller;
        this.delaySeconds = 60;
        this.enabled = true;
    }

    @Override
    public final void run() {
        try {
            // 60 * 1000 = 60000 ms; an interrupt here skips the close.
            sleep(delaySeconds * 1000);
            if (enabled) {
                controller.activity.closeOnHome();
            }
        } catch (Exception ignored) {
        }
    }
}
