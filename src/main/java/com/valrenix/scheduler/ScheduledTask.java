/*
 * Timer task that runs its execute hook either inline on the timer thread, with running set around
 * it, or on a WorkerThread that first waits for a predecessor task. cancel removes the task from
 * the list that TaskTimer gave it, clears running and calls the cancelWork hook before the Timer
 * cancel.
 */
package com.valrenix.scheduler;

import java.util.Date;
import java.util.TimerTask;
import java.util.Vector;

public class ScheduledTask extends TimerTask {
    protected final boolean asyncEnabled;
    protected final Date scheduledAt;
    protected final long delayMs;
    protected final long periodMs;
    protected final String taskName;
    protected int runCount = 0;
    ScheduledTask predecessor = null;
    private Vector registry = null;
    private Thread worker = null;
    boolean running = false;

    public ScheduledTask(String name, Date startDate, long delay, long period) {
        taskName = name;
        scheduledAt = startDate;
        delayMs = delay;
        periodMs = period;
        asyncEnabled = false;
    }

    @Override
    public void run() {
        if (asyncEnabled) {
            // A worker still busy from the previous tick is left alone, so that tick does nothing.
            if (worker == null || !worker.isAlive()) {
                worker = new WorkerThread(this, taskName);
                worker.start();
            }
        } else {
            running = true;
            execute();
            running = false;
        }
    }

    protected synchronized void execute() {
    }

    protected synchronized void cancelWork() {
    }

    @Override
    public boolean cancel() {
        if (registry != null && registry.size() > 0) {
            registry.removeElement(this);
        }
        running = false;
        cancelWork();
        return super.cancel();
    }

    protected final synchronized void waitFor(Thread job) {
        try {
            // An interrupted join ends the wait early, and the exception is dropped.
            if (job != null && job.isAlive()) job.join();
        } catch (Exception ex) {
        }
    }

    protected final synchronized void waitForPredecessor(ScheduledTask job) {
        // running covers an inline run and worker covers an async one, but only the worker can be
        // joined; for an inline run with no worker, null goes to waitFor, which returns at once.
        boolean busy = job != null && (job.running || job.worker != null && job.worker.isAlive());
        if (busy) waitFor(job.worker);
    }

    final void setRegistry(Vector list) {
        if (registry == null) registry = list;
    }
}
