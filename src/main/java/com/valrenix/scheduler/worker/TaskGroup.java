/*
 * Thread that runs a set of threads either one at a time (when ordered or not parallel) or all at
 * once with optional batching, then interrupts and drops them all. refreshStates caches four
 * aggregate states before dropping them, so after a run the query methods answer from that cache.
 * The group's own Task state comes from those aggregates: an ordered group is pending while all
 * its members are, an unordered one while any member is.
 */
package com.valrenix.scheduler.worker;

import java.util.Vector;

public class TaskGroup extends TrackedThread {
    protected boolean parallel = true;
    protected boolean ordered = true;
    protected Thread[] threads = null;
    protected Thread current = null;
    /**
     * When above zero, runParallel joins each run of batchSize started threads before it starts
     * more.
     */
    protected int batchSize = 0;
    /**
     * Cached answers of the four queries, returned when the threads array is null or holds no Task
     * that decides the answer.
     */
    protected boolean allPendingState = true;
    protected boolean anyPendingState = false;
    protected boolean allStoppedState = false;
    protected boolean anyStoppedState = false;

    public TaskGroup(boolean ordered, boolean parallel) {
        this.ordered = ordered;
        this.parallel = parallel;
    }

    /**
     * Each non-null thread that is not yet alive is wrapped in a TrackedThread that runs the
     * original's run on itself; alive or null entries leave null slots, which the loops skip.
     */
    public TaskGroup(Thread[] threads, boolean ordered, boolean parallel) {
        if (threads != null) {
            this.threads = new Thread[threads.length];
            int index = 0;
            while (threads != null && index < threads.length) {
                if (threads[index] != null && !threads[index].isAlive()) {
                    this.threads[index] = new TrackedThread(threads[index]);
                    this.threads[index].setName(threads[index].getName());
                }
                index++;
            }
        }
        this.ordered = ordered;
        this.parallel = parallel;
    }

    @Override
    public void start() {
        // A group that has already ended is not alive either, so a second start reaches
        // Thread.start and throws IllegalThreadStateException.
        if (!isAlive()) super.start();
    }

    @Override
    public void run() {
        // A group the Watchdog marked abandoned goes to TrackedThread.run, which does no work when
        // abandoned.
        if (abandoned) {
            super.run();
        } else if (ordered || !parallel) {
            runSequential();
        } else {
            runParallel();
        }
    }

    @Override
    public void interrupt() {
        // Interrupting this thread first wakes a runSequential blocked in join, so it leaves the
        // synchronized method and stopCurrent can then take the lock.
        super.interrupt();
        if (ordered || !parallel) stopCurrent();
        else refreshStates();
    }

    protected synchronized void runSequential() {
        int index = 0;
        if (threads != null && threads.length > 0) {
            // goes on while the last thread has not stopped and its state fits the ordering mode
            while (threads != null && index < threads.length && (current == null || !currentStopped())
                    && (current == null || parallel || (!ordered || !currentBusy()) && (ordered || currentBusy()))) {
                try {
                    current = threads[index];
                    // A slot that is null or already alive is skipped without a start or a join.
                    if (current != null && !current.isAlive()) {
                        current.start();
                        current.join();
                    }
                    index++;
                } catch (Exception exc) {
                    break;
                }
            }
        }
        stopCurrent();
    }

    protected synchronized void runParallel() {
        current = null;
        int index = 0;
        if (threads != null) {
            starting:
            while (threads != null && index < threads.length) {
                if (threads[index] != null && !threads[index].isAlive()) {
                    threads[index].start();
                }
                if (batchSize > 0 && (index + 1) % batchSize == 0) {
                    for (int i = index + 1 - batchSize; i <= index; i++) {
                        if (threads[i] != null && threads[i].isAlive()) {
                            try {
                                threads[i].join();
                            } catch (Exception ex) {
                                // An interrupted join stops further threads from starting, but the
                                // wait loop below still runs.
                                break starting;
                            }
                        }
                    }
                }
                index++;
            }
            // pauseBriefly swallows an interrupted sleep, so this polling ends only when no member
            // is alive.
            while (aliveCount() > 0) {
                try {
                    pauseBriefly();
                } catch (Exception ex) {
                    break;
                }
            }
        }
        refreshStates();
    }

    protected final synchronized void stopCurrent() {
        // current is cleared only when it was still alive; refreshStates runs in either case.
        if (current != null && current.isAlive()) {
            current.interrupt();
            current = null;
        }
        refreshStates();
    }

    protected final synchronized void refreshStates() {
        // The states are computed while the threads still exist; once the array is set to null,
        // every query returns these cached values.
        allPendingState = allPending();
        anyPendingState = anyPending();
        anyStoppedState = anyStopped();
        allStoppedState = allStopped();
        if (threads != null) {
            int i = 0;
            while (threads != null && i < threads.length) {
                if (threads[i] != null) {
                    if (threads[i].isAlive()) threads[i].interrupt();
                    threads[i] = null;
                }
                i++;
            }
            threads = null;
        }
    }

    private synchronized Thread[] aliveThreads() {
        Vector<Thread> vt = new Vector();
        collectAlive(vt);
        Thread[] r = new Thread[vt.size()];
        vt.copyInto(r);
        return r;
    }

    private synchronized void collectAlive(Vector<Thread> vt) {
        if (threads != null) {
            for (int i = 0; threads != null && i < threads.length; i++)
                if (threads[i] != null && threads[i].isAlive()) vt.addElement(threads[i]);
        }
    }

    public final int aliveCount() {
        Thread[] r = aliveThreads();
        return r != null ? r.length : 0;
    }

    public final boolean currentStopped() {
        // Returns false when current is null or not a Task, so such a thread never stops the
        // sequential loop on this test.
        return current == null || !(current instanceof Task) ? false : ((Task) current).isStopped();
    }

    public final boolean currentBusy() {
        return current == null || !(current instanceof Task) ? false
                : !((Task) current).isPending() || ((Task) current).isStarted();
    }

    /**
     * Only Task members count, while null entries and plain threads are skipped; if no member
     * decides, the cached value is returned, for example true for a fresh group.
     */
    public synchronized boolean allPending() {
        if (threads != null) {
            for (int i = 0; threads != null && i < threads.length; i++)
                if (threads[i] != null && threads[i] instanceof Task &&
                        (!((Task) threads[i]).isPending() || ((Task) threads[i]).isStarted()))
                    return false;
        }
        return allPendingState;
    }

    public synchronized boolean anyPending() {
        if (threads != null) {
            for (int i = 0; threads != null && i < threads.length; i++)
                if (threads[i] != null && threads[i] instanceof Task &&
                        ((Task) threads[i]).isPending() && !((Task) threads[i]).isStarted()) return true;
        }
        return anyPendingState;
    }

    public synchronized boolean anyStopped() {
        if (threads != null) {
            for (int i = 0; threads != null && i < threads.length; i++) {
                if (threads[i] != null && threads[i] instanceof Task && ((Task) threads[i]).isStopped()) return true;
            }
        }
        return anyStoppedState;
    }

    public synchronized boolean allStopped() {
        if (threads != null) {
            for (int i = 0; threads != null && i < threads.length; i++) {
                if (threads[i] != null && threads[i] instanceof Task && !((Task) threads[i]).isStopped()) return false;
            }
        }
        return allStoppedState;
    }

    @Override
    public final boolean isPending() {
        return ordered ? allPending() : anyPending();
    }

    @Override
    public final boolean isStarted() {
        return !isPending();
    }

    @Override
    public final boolean isStopped() {
        return anyStopped();
    }
}
