package com.valrenix.push.impl;

import android.content.Context;
import android.os.PowerManager;

import com.valrenix.push.PushComponent;

final class WakeLockWaiter extends PushComponent
{
    /**
     * Holds a full wake lock that also turns the screen on while waiting for task. The lock is
     * released in every case, and an interruption ends the wait without reporting it.
     */
    static void awaitWithWakeLock(Context context, Thread task) {
        String tag = "ANPC";
        PowerManager manager =(PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock lock = manager.newWakeLock((PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE), tag.toString());
        lock.acquire();
        try {
            task.join();
        } catch (Exception ex1) {
            return;
        } finally {
            lock.release();
        }
    }

    protected WakeLockWaiter() {
        super(null, null);
    }
}
