/*
 * Background thread that calls ConnectionRegistry.closeIdle every interval until the registry is
 * empty or the thread is interrupted. Any exception from a sweep or the sleep is swallowed, and
 * the loop rechecks its condition.
 */
package com.valrenix.push.connection;

public final class IdleReaper extends Thread {
	private boolean running;
	private long intervalMillis;
	
	IdleReaper() {
		this.running = true;
		this.intervalMillis = 1000;
	}
	
	IdleReaper(long interval) {
		this.running = true;
		this.intervalMillis = interval;
	}
	
	@Override
	public final void start() {
		if (!this.isAlive()) {
			super.start();
		}
	}
	
	@Override
	public final void interrupt() {
		if (this.isAlive()) {
			this.running = false;
			super.interrupt();
		}
	}
	
	@Override
	public final void run() {
		while (this.running && ConnectionRegistry.connections.size() > 0) {
			try {
				ConnectionRegistry.closeIdle();
				sleep(this.intervalMillis);
			} catch (Exception exc) {
			}
		}
	}
}
