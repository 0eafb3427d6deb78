/*
 * Hands PushWebView.worker from one thread to the next: replaceThread interrupts the current
 * worker, joins it, clears the field, and then starts and records the new thread. Every method
 * locks the controller instance, so handovers through one controller never overlap.
 */
package com.valrenix.push.view;

public final class WebThreadController {

    final PushWebView webView;

    public WebThreadController(PushWebView webView) {
        this.webView = webView;
    }

    private synchronized void startThread(Thread thread) {
        // A thread that is already alive is neither started again nor recorded.
        if (thread != null && !thread.isAlive()) {
            this.webView.worker = thread;
            thread.start();
        }
    }

    private synchronized void shutdown() {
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
        joinThread(this.webView.worker);
        this.webView.worker = null;
    }

    private synchronized void joinThread(Thread thread) throws InterruptedException {
        if (thread != null && thread.isAlive()) {
            thread.join();
        }
    }

    protected final synchronized void interruptThread() {
        if (this.webView.worker != null && this.webView.worker.isAlive()) {
            this.webView.worker.interrupt();
        }
    }

    private synchronized void stopAndJoin() throws InterruptedException {
        interruptThread();
        joinAndClear();
    }
}
