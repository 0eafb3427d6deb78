package com.valrenix.scheduler;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public final class TaskTimer extends Timer {
    private Vector scheduledTasks = new Vector();
    private int maxTasks = 10;

    /**
     * Accepts at most maxTasks (10); returns false for null or when full. The delay and period go
     * straight to Timer.schedule, which rejects a non-positive period.
     */
    public final synchronized boolean addTask(ScheduledTask job) {
        if (job != null && scheduledTasks.size() < maxTasks) {
            job.setRegistry(scheduledTasks);
            scheduledTasks.addElement(job);
            schedule(job, job.delayMs, job.periodMs);
            return true;
        }
        return false;
    }

    /**
     * Cancels every listed task, then empties the list.
     */
    public final synchronized void cancelAll() {
        for (int index = 0; index < scheduledTasks.size(); index++) {
            ((TimerTask) scheduledTasks.elementAt(index)).cancel();
        }
        scheduledTasks.removeAllElements();
    }
}
