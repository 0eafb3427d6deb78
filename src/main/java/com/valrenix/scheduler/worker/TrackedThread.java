/*
 * Thread that runs a target's run method on itself, or a Task through a thread built for it, and
 * takes its Task state from the target when that target is a Task. Every instance joins a shared
 * static list that the Watchdog, started when this class loads, scans for old entries. Static
 * helpers turn an error code into an index into Task's tables.
 */
package com.valrenix.scheduler.worker;

import java.util.Vector;

public class TrackedThread extends Thread implements Task {
    /**
     * Raw Vector that every constructor appends to; the Watchdog removes entries older than its
     * timeout.
     */
    static final Vector allThreads = new Vector();

    static {
        Watchdog.ensureStarted();
    }

    protected volatile boolean abandoned = false;
    long createdAt = System.currentTimeMillis();
    private Thread target;
    private Task wrappedTask;
    private boolean executingTarget = false;
    private boolean interruptRequested = false;
    boolean interruptPropagated = false;
    private long lastSleepStart = 0;
    private long sleepMs = 0;

    public TrackedThread() {
        allThreads.add(this);
    }

    public TrackedThread(Task task) {
        allThreads.add(this);
        target = new Thread(task);
        wrappedTask = task;
    }

    public TrackedThread(Thread target) {
        allThreads.add(this);
        this.target = target;
        wrappedTask = null;
        if (target instanceof TrackedThread) {
            wrappedTask = (TrackedThread) target;
        }
    }

    @Override
    public void start() {
        this.setUncaughtExceptionHandler(new LoggingExceptionHandler());
        if (!isAlive()) super.start();
    }

    @Override
    public void run() {
        if (!abandoned) {
            // the target runs on this thread, not on its own
            if (target != null && !target.isAlive()) {
                executingTarget = true;
                target.run();
                executingTarget = false;
            }
            onRunFinished();
        }
    }

    public void onRunFinished() {
    }

    @Override
    public void interrupt() {
        super.interrupt();
        interruptRequested = true;
        if (target != null) {
            // Sticky: once a target was alive at an interrupt, later interrupts are still
            // forwarded after it ends.
            interruptPropagated |= target.isAlive();
            if (interruptPropagated) target.interrupt();
        }
    }

    public final void pauseBriefly() {
        lastSleepStart = System.currentTimeMillis();
        sleepMs = 100;
        try {
            // Thread.sleep is static, so this sleeps the calling thread, whichever TrackedThread
            // it is called on.
            sleep(100);
        } catch (Exception ex) {
            // The interruption is swallowed here, so callers cannot tell that the sleep was cut
            // short.
            sleepMs = 0;
        }
    }

    @Override
    public boolean isPending() {
        return wrappedTask != null ? wrappedTask.isPending() : !executingTarget && !interruptRequested;
    }

    @Override
    public boolean isStarted() {
        return wrappedTask != null ? wrappedTask.isStarted() : executingTarget || interruptRequested;
    }

    @Override
    public boolean isStopped() {
        return wrappedTask != null ? wrappedTask.isStopped() : !isPending() && !isStarted();
    }

    /**
     * Returns -1 for an unknown or null code; "0101" gives 22, the index that errorName and
     * errorMessage take.
     */
    public static int indexOfErrorCode(String code) {
        for (int index = 0; index < errorCodes.length; index++) {
            if (errorCodes[index].equals(code)) return index;
        }
        return -1;
    }

    public static String errorName(int code) {
        return code >= 0 && code < errorNames.length ? errorNames[code] : null;
    }

    public static String errorMessage(int code) {
        return code >= 0 && code < localizedMessages.length ? localizedMessages[code] : null;
    }
}
