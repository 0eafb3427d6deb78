/*
 * Manages the loader thread referenced by WebActivity.loaderThread. replaceThread interrupts the
 * current thread, waits for it to end, clears the field, and then starts and records the new one;
 * scheduleShutdown uses this to install a DelayedStopTimer. Interrupting before joining matters
 * because timer threads sleep, and the interrupt makes them exit at once instead of blocking the
 * caller for the full delay.
 */
package com.valrenix.push.view;

public final class WebActivityThreadController {

    final WebActivity activity;

    public WebActivityThreadController(WebActivity activity) {
        this.activity = activity;
    }

    private synchronized void startThread(Thread thread) {
        if (thread != null && !thread.isAlive()) {
            this.activity.loaderThread = thread;
            thread.start();
        }
    }

    private synchronized void shutdown() {
        // Swallowing an interrupted join lets replaceThread still start the new thread.
        try {
            stopAndJoin();
        } catch (Exception ignored) {
        }
    }

    public final synchronized void replaceThread(Thread thread) {
        shutdown();
        startThread(thread);
    }

    private synchronized void joinAndClear() throws InterruptedException {
        joinThread(this.activity.loaderThread);
        this.activity.loaderThread = null;
    }

    private synchronized void joinThread(Thread thread) throws InterruptedException {
        if (thread != null && thread.isAlive()) {
            thread.join();
        }
    }

    protected final synchronized void interruptThread() {
        if (this.activity.loaderThread != null && this.activity.loaderThread.isAlive()) {
            this.activity.loaderThread.interrupt();
        }
    }

    private synchronized void stopAndJoin() throws InterruptedException {
        interruptThread();
        joinAndClear();
    }

    public final Thread scheduleShutdown(int delaySeconds) {
        Thread stopThread = new DelayedStopTimer(this, delaySeconds);
        replaceThread(stopThread);
        return stopThread;
    }
}
