/*
 * Background thread that calls ConnectionManager.closeIdle every interval milliseconds (1000
 * unless given). It runs while the shared list holds any entries and interrupt has not been
 * called, and it ignores any exception from a pass.
 */
package com.valrenix.comm;

public final class ReaperThread extends Thread {
	
	private boolean running;
	
	private long interval;
	
	ReaperThread() {
		this.running = true;
		
		this.interval = 1000;
	}
	
	ReaperThread(long interval) {
		this();
		this.interval = interval;
	}
	
	public final void start() {
		if (!this.isAlive()) {
			super.start();
		}
	}
	
	public final void interrupt() {
		if (this.isAlive()) {
			this.running = false;
			super.interrupt();
		}
	}
	
	// closes expired connections until none are left open
	public final void run() {
		while (this.running && ConnectionManager.connections.size() > 0) {
			try {
				ConnectionManager.closeIdle();
				this.sleep(this.interval);
			} catch (Exception e) { ; }
		}
	}

}
