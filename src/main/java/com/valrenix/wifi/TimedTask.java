package com.valrenix.wifi;

import com.valrenix.scheduler.InterruptibleTask;
import java.util.Date;

/**
 * Scheduled task: when run, hands the service's scheduler callback to the task.
 */
final class TimedTask extends InterruptibleTask {

    final WifiService service;

    TimedTask(WifiService service, String name, Date time, long delay, long period) {
        super(name, time, delay, period);
        this.service = service;
    }

    @Override
    public final void execute() {
        super.execute();
        // The target is reassigned on every execution, after the base execute() returns.
        setTarget((Runnable) service.createSchedulerCallback());
    }

    @Override
    public final void cancelWork() {
        super.cancelWork();
    }
}
