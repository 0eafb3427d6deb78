package com.valrenix.push.impl;

import android.os.Looper;

import com.valrenix.push.proximity.BeaconScanner;

import java.util.TimerTask;

/**
 * Runs a beacon scanner inside a prepared looper.
 * 
 */
final class LooperTask extends TimerTask {
	
	/** The region monitored by this task. */
	final BeaconRegion region;
	/** The beacon scanner instance associated with this task. */
	private final BeaconScanner scanner;

	/**
	 * Constructs an instance bound to a {@link BeaconRegion}.
	 * 
	 * @param region    the <code>BeaconRegion</code> instance to bind to
	 * @param scanner   the <code>BeaconScanner</code> instance to use
	 */
	LooperTask(final BeaconRegion region, final BeaconScanner scanner) {
		super();
		this.region   = region;
		this.scanner  = scanner;
	}
	
	/* (non-Javadoc)
	 * @see java.util.TimerTask#run()
	 */
	@Override
	public final void run() {
		// Prepared before the scanner starts so that anything it creates on this thread can use
		// the new looper. Looper.loop blocks until the looper quits, so the Timer thread runs
		// nothing else meanwhile. If it quits and another LooperTask runs on the same Timer
		// thread, prepare throws because that thread already has a looper.
		Looper.prepare();
		this.scanner.start();
		Looper.loop();
	}
}
