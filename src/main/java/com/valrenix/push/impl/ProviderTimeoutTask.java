package com.valrenix.push.impl;

import android.content.Context;
import android.location.LocationManager;

import com.valrenix.push.location.LocationService;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Turns off network or GPS provider after a given period of time.
 *
 */
final class ProviderTimeoutTask extends TimerTask {

	/** Owner instance. */
	final LocationHandler owner;
	/** GPS provider check flag. */
	final boolean gps;
	/** The execution context. */
	final Context context;

	/** The delay this task has been last scheduled with. */
	long delayMs   = -1L;
	/** The elapsed time in milliseconds this task has been run for last. */
	long elapsedMs = -1L;

	/**
	 * Constructs an instance bound to a {@link LocationHandler}.
	 *
	 * @param handler handler instance
	 * @param context the execution context
 	 * @param gps flag that indicates whether is handler of a GPS provider
	 */
	ProviderTimeoutTask(final LocationHandler handler, final Context context, final boolean gps) {
		super();
		this.owner   = handler;
		this.context = context;
		this.gps     = gps;
	}

	/**
	 * Sets the GPS or network provider managed by this task to stop listening
	 * after the specified period of time elapses.
	 *
	 * @param timer the timer to schedule this task
	 * @param time the number of milliseconds before this task is allowed to run
	 */
	public final void schedule(final Timer timer, final long time) {
		// The delay is capped at 1000000 ms (1000 s); the 300000 and 100000 ms timeouts from
		// LocationInfo pass through unchanged. A null timer skips scheduling but still records the
		// delay. A TimerTask can be scheduled only once, so each startListening builds a new task.
		final long delay = (time > 1000000L ? 1000000L : time);
		if (timer != null)
			timer.schedule(this, delay);
		delayMs   = delay;
		elapsedMs = 0L;
	}

	/* (non-Javadoc)
	 * @see java.util.TimerTask#run()
	 */
	@Override
	public final void run() {
		// Removes whichever listener the static field holds when the task fires, which is the
		// latest one for that provider. The reference is kept afterwards, so stopListening may
		// remove it again.
		if (gps == false && context != null && LocationInfo.networkListener != null) {
			LocationService.removeUpdates(LocationInfo.networkListener);
			System.out.println("PushAPI:::::"+System.currentTimeMillis()+" onRemoveUpdates: provider="+LocationManager.NETWORK_PROVIDER+" delay="+(delayMs / 1000L)+"s");
		}

		if (gps == true && context != null && LocationInfo.gpsListener != null) {
			LocationService.removeUpdates(LocationInfo.gpsListener);
			System.out.println("PushAPI:::::"+System.currentTimeMillis()+" onRemoveUpdates: provider="+LocationManager.GPS_PROVIDER+" delay="+(delayMs / 1000L)+"s");
		}
	}
}
