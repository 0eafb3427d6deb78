/*
 * TaskGroup over an array of Task objects: each one is wrapped in a fresh TrackedThread when its
 * turn comes. The tasks run one at a time, each joined before the next, or are all started in
 * optional batches. The state queries read the Task objects themselves and fall back to the cached
 * group states.
 */
package com.valrenix.scheduler.worker;

public final class ArrayTaskGroup extends TaskGroup {
    protected Task[] tasks = null;

    public ArrayTaskGroup(Task[] tasks, int mode) {
        // mode packs two flags: 0 sets neither, 1 parallel, 2 ordered, 3 both; run treats ordered
        // as sequential, so only 1 runs in parallel, and 4 or more gives ordered false because 4/2
        // is 2.
        this(tasks, mode / 2 == 1, mode % 2 == 1);
    }

    public ArrayTaskGroup(Task[] tasks, boolean ordered, boolean parallel) {
        super(ordered, parallel);
        // Empty rather than null, so base-class loops see no threads until runParallel fills the
        // array.
        threads = new Thread[0];
        this.tasks = tasks;
    }

    @Override
    public final void start() {
        if (tasks != null && !isAlive()) super.start();
    }

    @Override
    protected final void runSequential() {
        int taskCount = 0;
        // goes on while the last task has not stopped and its state fits the ordering mode
        while (tasks != null && taskCount < tasks.length && (current == null || !currentStopped())
                && (current == null || parallel || (!ordered || !currentBusy()) && (ordered || currentBusy()))) {
            try {
                current = new TrackedThread(tasks[taskCount]);
                if (current != null && !current.isAlive()) {
                    current.start();
                    current.join();
                }
                taskCount++;
            } catch (Exception exc) {
                // An interrupted join ends the loop, and stopCurrent then interrupts the task that
                // is still alive.
                break;
            }
        }
        stopCurrent();
    }

    @Override
    protected final void runParallel() {
        current = null;
        threads = new TrackedThread[tasks.length];
        int index = 0;
        while (tasks != null && index < tasks.length) {
            threads[index] = new TrackedThread(tasks[index]);
            if (threads[index] != null && !threads[index].isAlive()) {
                threads[index].start();
            }
            // With batchSize 3, threads 0 to 2 are joined after index 2 and threads 3 to 5 after
            // index 5; with batchSize 0 all are started without waiting.
            if (batchSize > 0 && (index + 1) % batchSize == 0) {
                for (int i = index + 1 - batchSize; i <= index; i++) {
                    if (threads[i] != null && threads[i].isAlive()) {
                        try {
                            threads[i].join();
                        } catch (Exception ex) {
                            // This break leaves only the current batch's join loop; starting goes
                            // on with the next task.
                            break;
                        }
                    }
                }
            }
            index++;
        }
        while (aliveCount() > 0) {
            try {
                pauseBriefly();
            } catch (Exception ex) {
                break;
            }
        }
        // Caches the group states, then interrupts and drops every thread.
        refreshStates();
    }

    @Override
    public final boolean allPending() {
        boolean result = false;
        if (tasks != null) {
            int index = 0;
            while (tasks != null && index < tasks.length) {
                // Null entries count as pending; the first task that is running or done returns
                // false, and if every entry passes, the cached allPendingState is returned, which
                // stays true until refreshStates runs.
                if (tasks[index] == null || tasks[index].isPending() && !tasks[index].isStarted()) {
                    index++;
                } else {
                    return result;
                }
            }
        }
        return allPendingState;
    }

    @Override
    public final boolean anyPending() {
        if (tasks != null) {
            int index = 0;
            while (tasks != null && index < tasks.length) {
                if (tasks[index] == null || !tasks[index].isPending() || tasks[index].isStarted()) {
                    index++;
                } else {
                    return true;
                }
            }
        }
        return anyPendingState;
    }

    @Override
    public final boolean anyStopped() {
        if (tasks != null) {
            int index = 0;
            while (tasks != null && index < tasks.length) {
                if (tasks[index] == null || !tasks[index].isStopped()) {
                    index++;
                } else {
                    return true;
                }
            }
        }
        return anyStoppedState;
    }

    @Override
    public final boolean allStopped() {
        boolean result = false;
        if (tasks != null) {
            int index = 0;
            while (tasks != null && index < tasks.length) {
                if (tasks[index] == null || tasks[index].isStopped()) {
                    index++;
                } else {
                    return result;
                }
            }
        }
        return allStoppedState;
    }
}
