/*
 * Background thread, created and started once when TrackedThread's class loads, that every second
 * drops tracked threads older than 60 seconds from the shared list. An expired thread that was
 * never started is marked abandoned and started, so it ends without doing its work; alive ones are
 * interrupted only when interruptStuck is true.
 */
package com.valrenix.scheduler.worker;

public final class Watchdog extends Thread {
    private static Watchdog instance = null;
    private boolean alive = true;
    private int intervalSeconds = 1;
    private int timeoutSeconds = 60;
    private final int warnSeconds;
    private final int maxSeconds;
    private boolean interruptStuck;

    Watchdog() {
        warnSeconds = 15;
        maxSeconds = 90;
    }

    public static void ensureStarted() {
        if (instance == null) instance = new Watchdog();
        instance.start();
    }

    @Override
    public final void start() {
        if (!isAlive()) {
            super.start();
        }
    }

    @Override
    public final void interrupt() {
        if (isAlive()) {
            // Clearing alive first makes run leave its loop once it catches the interrupted sleep.
            alive = false;
            super.interrupt();
        }
    }

    @Override
    public final void run() {
        while (alive) {
            try {
                sleep(intervalSeconds * 1000);
                Thread.State dead = Thread.State.NEW;
                long now = System.currentTimeMillis();
                boolean hadThreads = TrackedThread.allThreads.size() > 0;
                int index = 0;
                // drops tracked threads older than the timeout; never-started ones are run once as abandoned
                while (index < TrackedThread.allThreads.size()) {
                    TrackedThread tracked = (TrackedThread) TrackedThread.allThreads.get(index);
                    // With timeoutSeconds 60, an entry created at time t expires from t plus 60000
                    // ms.
                    boolean expired = now - tracked.createdAt >= timeoutSeconds * 1000;
                    if (expired) {
                        if (TrackedThread.allThreads.contains(tracked)) {
                            TrackedThread.allThreads.remove(tracked);
                            // Stepping back keeps the element shifted into this slot from being
                            // skipped by the index++ below.
                            index--;
                        }
                        if (tracked.isAlive() && interruptStuck) {
                            tracked.interrupt();
                        } else if (tracked.getState() == dead) {
                            tracked.abandoned = true;
                            tracked.start();
                        }
                    }
                    index++;
                }
                int after = TrackedThread.allThreads.size();
                if (hadThreads && after == 0) {
                    // Requested only on the pass that empties a list that had entries.
                    System.gc();
                }
            } catch (Exception ex) {
            }
        }
    }
}
