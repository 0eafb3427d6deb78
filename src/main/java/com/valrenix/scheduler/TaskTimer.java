package com.valrenix.scheduler;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public final class TaskTimer extends Timer {
    private Vector scheduledTasks = new Vector();
    private int maxTasks = 10;

    /**
     * Accepts at most maxTasks (10); returns false for null or when full. Timer.schedule rejects a
     * non-positive period, so a task without one runs once.
     */
    public final synchronized boolean addTask(ScheduledTask job) {
        if (job != null && scheduledTasks.size() < maxTasks) {
            job.setRegistry(scheduledTasks);
            scheduledTasks.addElement(job);
            if (job.periodMs > 0) {
                schedule(job, job.delayMs, job.periodMs);
            } else {
                schedule(job, job.delayMs);
            }
            return true;
        }
        return false;
    }

    /**
     * Cancels every listed task, then empties the list.
     */
    public final synchronized void cancelAll() {
        for (int index = scheduledTasks.size() - 1; index >= 0; index--) {
            ((TimerTask) scheduledTasks.elementAt(index)).cancel();
        }
        scheduledTasks.removeAllElements();
    }
}
