/*
 * Runs a settable target inside a ScheduledTask: a Thread target runs on a new TrackedThread that
 * execute joins while holding the lock, and any other Runnable runs inline before the base
 * execute. cancelWork interrupts that runner while it is alive, otherwise it calls the base hook.
 */
package com.valrenix.scheduler;

import com.valrenix.scheduler.worker.TrackedThread;

import java.util.Date;

public class InterruptibleTask extends ScheduledTask {
    protected volatile TrackedThread runner = null;
    protected Runnable target = null;

    protected InterruptibleTask(String name, Date startDate, long delay, long period) {
        super(name, startDate, delay, period);
    }

    public InterruptibleTask(String name, Date startDate, long delay, long period, byte flags) {
        this(name, startDate, delay, period);
    }

    public final synchronized void setTarget(Runnable target) {
        this.target = target;
    }

    @Override
    protected synchronized void execute() {
        if (target != null && target instanceof Thread) {
            runner = new TrackedThread((Thread) target);
            runner.start();
            waitFor(runner);
        } else {
            if (target != null) {
                target.run();
            }
            super.execute();
        }
    }

    @Override
    protected void cancelWork() {
        // runner is read without the lock because execute keeps the lock during the join, so a
        // synchronized check could only get in after the runner had ended.
        TrackedThread current = runner;
        if (current != null && current.isAlive()) {
            current.interrupt();
        } else {
            synchronized (this) {
                super.cancelWork();
            }
        }
    }
}
