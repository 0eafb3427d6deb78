/*
 * Timer thread that WebActivityThreadController.scheduleShutdown installs as the activity's loader
 * thread; after the delay it calls closeView() on the activity.
 */
package com.valrenix.push.view;

/**
 * DelayedStopTimer class for closing a web activity after a delay.
 */
final class DelayedStopTimer extends Thread {

    private final boolean enabled;
    private final int delaySeconds;
    final WebActivityThreadController controller;

    DelayedStopTimer(WebActivityThreadController controller, int delaySeconds) {
        super();
        this.controller = controller;
        this.delaySeconds = delaySeconds;
        this.enabled = true;
    }

    @Override
    public final void run() {
        try {
            // A 30 second delay sleeps 30000 ms; an interrupt from replaceThread or a first touch
            // skips closeView().
            sleep(delaySeconds * 1000);
            if (enabled) {
                controller.activity.closeView();
            }
        } catch (Exception ignored) {
        }
    }
}
