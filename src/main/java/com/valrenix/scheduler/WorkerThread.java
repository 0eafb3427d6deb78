/*
 * Thread that runs its owner's execute hook once the owner's predecessor has finished, with the
 * owner's running flag set while it runs.
 */
package com.valrenix.scheduler;

final class WorkerThread extends Thread {
    final ScheduledTask owner;

    WorkerThread(ScheduledTask owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.waitForPredecessor(owner.predecessor);
        owner.running = true;
        owner.execute();
        owner.running = false;
    }
}
