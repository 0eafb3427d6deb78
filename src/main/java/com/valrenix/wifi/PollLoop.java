package com.valrenix.wifi;

import java.util.Objects;

/**
 * Polling worker that checks the registered listeners every 1250 ms and removes those with nothing left to do.
 */
public final class PollLoop implements Runnable {

    final WifiController service;
    private boolean running;
    private long intervalMillis;

    /**
     * The interval is 1250 ms and running starts true.
     */
    private PollLoop(WifiController service) {
        this.service = service;
        running = true;
        intervalMillis = 1250;

        intervalMillis = 1250;
        running = true;
    }

    /**
     * The char argument is ignored. This is the only constructor other classes can call, because
     * the one above is private.
     */
    PollLoop(WifiController service, char unused) { this(service); }

    /**
     * Starts the worker thread if not already running.
     */
    public final void start() {
        // workerThread is a static field on WifiController, so all loops share one worker. A new
        // thread is made only when there is none or the previous one has ended.
        if (WifiController.workerThread == null || !WifiController.workerThread.isAlive()) {
            WifiController.workerThread = new Thread(this);
            WifiController.workerThread.start();
            running = true;
        }
    }

    /**
     * Background worker thread: polls listeners every intervalMillis ms.
     */
    @Override
    public final void run() {
        // The loop exits once no listeners are left, so start() must be called again after new
        // listeners are added.
        while (running && service.listeners != null && service.listeners.size() > 0) {

                try {
                    // Each pass sleeps before it checks anything. An interrupt skips the rest of
                    // that pass and goes back to the loop condition.
                    Thread.currentThread();
					Thread.sleep(intervalMillis);

                    // Each flag is replaced by its callback's return value. retryEnabled and
                    // verbose are always cleared after one pass.
                    for (int j = 0; j < service.listeners.size(); j++) {
                        WifiTask task = service.listeners.get(j);
                        if (task != null && task.scanEnabled)
                            task.scanEnabled = task.onConnectionChanged(service.getConnectionStatus(),
                                    service.isAvailable());

                        if (task != null && task.connectEnabled)
                            task.connectEnabled = task.onStateChanged(service.getConnectionStatus(),
                                    service.getStateValue());

                        if (task != null && task.retryEnabled) {
                            service.getConnectionStatus();
                            service.getSignalLevel();
                            task.retryEnabled = false;
                        }

                        if (task != null && task.notifyEnabled) {
                            WifiConnectionInfo info = service.getConnectionStatus();
                            // A null connection status throws NullPointerException, which is not
                            // caught here and ends run().
                            task.notifyEnabled = task.onEvent(new NetworkSnapshot(Objects.requireNonNull(info)));
                        }

                        if (task != null && task.verbose) {
                            service.getScanResults();
                            task.verbose = false;
                        }

                        // A task is removed only when all five flags are false.
                        if (task != null && !task.notifyEnabled && !task.verbose && !task.scanEnabled &&
                                !task.connectEnabled && !task.retryEnabled) {
                            service.removeListener(task);
                        }
                    }
                }
                catch (InterruptedException e) {
                }
        }
    }
}
