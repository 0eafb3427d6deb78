/*
 * Task adapter whose state follows either its own run of a Runnable or a wrapped Task, with the
 * Runnable taking precedence when both are set.
 */
package com.valrenix.scheduler.worker;

public class TaskWrapper implements Task, Runnable {
    private boolean executing = false;
    private boolean finished = false;
    private Task wrappedJob;
    private long delayMs = 0;
    private long periodMs = 0;
    private Runnable task;

    @Override
    public void run() {
        if (task != null) {
            // If task.run throws, executing stays true and finished stays false, so the wrapper
            // keeps reporting started.
            executing = true;
            task.run();
            executing = false;
            finished = true;
        } else if (wrappedJob != null) {
            executing = true;
            wrappedJob.run();
            executing = false;
        }
    }

    @Override
    public boolean isPending() {
        return wrappedJob != null ? wrappedJob.isPending() : !executing && !finished;
    }

    @Override
    public boolean isStarted() {
        return wrappedJob != null ? wrappedJob.isStarted() : executing || finished;
    }

    @Override
    public final boolean isStopped() {
        return wrappedJob != null ? wrappedJob.isStopped() : !isPending() && !isStarted();
    }
}
