/*
 * Restarts the service, then drops any queued copies of this task from the shared main handler and
 * reposts it, so one restart repeats every 1800000 ms (30 minutes).
 */
package com.valrenix.push.impl;

final class RefreshTask implements Runnable {
    private final long intervalMillis;
    final PUSHCenterService service;

    RefreshTask(PUSHCenterService service) {
        super();
        this.service = service;
        this.intervalMillis = 1800000L;
    }

    @Override
    public final void run() {
        service.restart();
        PUSHCenterService.mainHandler.removeCallbacks(this, null);
        PUSHCenterService.mainHandler.postDelayed(this, this.intervalMillis);
    }
}
