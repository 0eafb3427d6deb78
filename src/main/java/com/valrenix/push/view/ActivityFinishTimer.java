/*
 * Background thread that sleeps for a number of seconds, then calls finish() on its controller's
 * owner.
 */
package com.valrenix.push.view;

/**
 * ActivityFinishTimer class for closing an activity after a delay.
 */
final class ActivityFinishTimer extends Thread {

    private final boolean enabled;
    private final int delaySeconds;
    final ThreadController owner;

    ActivityFinishTimer(ThreadController owner, int delaySeconds) {
        super();
        this.owner = owner;
        this.delaySeconds = delaySeconds;
        this.enabled = true;
    }

    @Override
    public final void run() {
        try {
            // Interrupting the sleep throws, so the catch below ends the thread without calling
            // finish().
            sleep(delaySeconds * 1000);
            if (enabled) {
                owner.owner.finish();
            }
        } catch (Exception ignored) {
        }
    }
}
