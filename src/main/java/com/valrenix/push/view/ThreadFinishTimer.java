/*
 * Timer thread that sleeps the given number of seconds and then calls finish() on the controller's
 * PushWebView; an interrupt during the sleep ends it without finishing.
 */
package com.valrenix.push.view;

/**
 * ThreadFinishTimer class for closing a web view activity after a delay.
 */
final class ThreadFinishTimer extends Thread {

    private final boolean enabled;
    private final int delaySeconds;
    final WebThreadController controller;

    ThreadFinishTimer(WebThreadController controller, int delaySeconds) {
        super();
        this.controller = controller;
        this.delaySeconds = delaySeconds;
        this.enabled = true;
    }

    @Override
    public final void run() {
        try {
            // Seconds to milliseconds: 10 gives 10000.
            sleep(delaySeconds * 1000);
            if (enabled) {
                controller.webView.finish();
            }
        } catch (Exception ignored) {
        }
    }
}
