/*
 * Runs a group of threads either one after another or all at once, and reports a combined status
 * through isOk, isFailed and isUnknown. The array constructor wraps each input thread that is
 * non-null and not alive in a new MonitoredThread with the same name. run uses runSequential when
 * sequential is set or parallel is not, and runParallel otherwise. Both paths end in reset, which
 * records the combined flags, interrupts any live thread and drops the array, so a chain runs its
 * threads once.
 */
package com.valrenix.push.scheduler.thread;

import java.util.Vector;

public class ThreadChain extends MonitoredThread {
	protected Thread[] threads;
	protected Thread current;
	protected int groupSize;
	protected boolean sequential;
	protected boolean parallel;

	/**
	 * threads stays null here, so run only resets unless skipRun is set.
	 */
	public ThreadChain(boolean sequential) {
		super();
		this.threads = null;
		this.current = null;
		this.groupSize = 0;
		this.sequential = sequential;
		this.allFinished = true;
		this.anyActive = false;
		this.anyReady = false;
		this.allReady = false;
		this.parallel = false;
	}

	public ThreadChain(Thread threads[], boolean sequential, boolean parallel) {
		super();
		this.threads = null;
		this.current = null;
		this.groupSize = 0;
		this.threads = new Thread[threads.length];
		// Slots for null or already started threads stay null and are skipped later, so indices
		// still match the input. For example, [t0 running, t1 new] becomes [null, wrapper of t1].
		for(int i = 0; i < threads.length; i++) {
            if(threads[i] == null
            		|| threads[i].isAlive()) {
            	continue;
            }
			MonitoredThread t = new MonitoredThread(threads[i]);
			t.setName(threads[i].getName());
			this.threads[i] = t;
		}
		this.sequential = sequential;
		this.allFinished = true;
		this.anyActive = false;
		this.anyReady = false;
		this.allReady = false;
		this.parallel = parallel;
	}

	@Override
	public void start() {
		// Thread.start is called only while the chain is not alive, so a second start during a run
		// is ignored.
		if(!this.isAlive()) {
			super.start();
		}
	}

	@Override
	public void run() {
		// When the inherited skipRun is set, the parent run is used and this method starts no
		// slot.
		if(skipRun) {
			super.run();
		}
		else if(this.sequential
				|| !this.parallel) {
			this.runSequential();
		}
		else {
			this.runParallel();
		}
	}

	@Override
	public void interrupt() {
		super.interrupt();
		// Both branches end in reset, which interrupts every live slot; stopCurrent first
		// interrupts current and clears it.
		if(this.sequential
				|| !this.parallel) {
			this.stopCurrent();
		}
		else {
			this.reset();
		}
	}
	
	/**
	 * Starts each slot in order and joins it before going on. Before each start it checks the
	 * previous task: it stops if isCurrentDone is true or, when not parallel, if a sequential
	 * chain sees that task stalled or a non-sequential chain sees it not stalled. For example, in
	 * a sequential chain whose first task ends with isOk false, the remaining slots never start. A
	 * null slot sets current to null, so the next check is skipped.
	 */
	protected synchronized void runSequential() {
		if(this.threads != null
				&& this.threads.length > 0) {
			for(int i = 0; this.threads != null
					&& i < this.threads.length; i++) {
				if(this.current != null
						&& isCurrentDone()) {
					break;
				}
				// stop when the state of the previous task does not fit the chain mode
				if(this.current != null
						&& !this.parallel
						&& (this.sequential && isCurrentStalled()
								|| !this.sequential && !isCurrentStalled())) {
					break;
				}

				try {
					this.current = this.threads[i];
					if(this.current != null
							&& !this.current.isAlive()) {
						this.current.start();
						current.join();
					}
				}
				catch(Exception ie) {
					// An exception from start or from an interrupted join ends the loop, and
					// stopCurrent follows.
					break;
				}
			}
		}
		this.stopCurrent();
	}

	/**
	 * Starts every slot. When groupSize is above 0, after each full group it joins that group
	 * before starting more. For example, groupSize 3 with 7 slots starts 0 to 2, joins them,
	 * starts 3 to 5, joins them, then starts 6 without a join. With groupSize 0 all slots start at
	 * once. It then polls until no slot is alive.
	 */
	protected synchronized void runParallel() {
		this.current = null;
		chain:
		if(this.threads != null) {
			for(int i = 0; this.threads != null
						&& i < this.threads.length; i++) {
				if(this.threads[i] != null
						&& !this.threads[i].isAlive()) {
					this.threads[i].start();
				}
				// after each full group, wait for the group's threads
				if(this.groupSize > 0
						&& (i + 1) % this.groupSize == 0) {
					// j covers the group just started: i = 5 with groupSize 3 gives j from 3 to 5.
					for(int j = (i + 1 - this.groupSize); j <= i; j++) {
						if(this.threads[j] != null
								&& this.threads[j].isAlive()) {
							try {
								this.threads[j].join();
							}
							catch(Exception ie) {
								// An interrupted join leaves the labelled block, skipping the
								// polling loop, and reset then interrupts the remaining slots.
								break chain;
							}
						}
					} 
				}
			}
			// Polling ends when getThreads is empty or when sleepBriefly throws.
			while(this.getThreads().length > 0) {
				try {
					sleepBriefly();
				}
				catch(Exception ie) {
					break;
				}
			}
		}
		this.reset();
	}

	/**
	 * current is interrupted and cleared only while it is alive; reset runs in every case.
	 */
	protected final synchronized void stopCurrent() {
		if(this.current != null
				&& this.current.isAlive()) {
			this.current.interrupt();
			this.current = null;
		}
		this.reset();
	}

	/**
	 * The flags are captured before the array is dropped, because each status method looks at the
	 * array first and falls back to its stored flag once the array is null. A flag that an element
	 * has turned keeps that value, since when no element decides, the getter returns the stored
	 * flag.
	 */
	protected final synchronized void reset() {
		this.allFinished = this.isAllFinished();
		this.anyActive = this.hasActive();
		this.anyReady = this.hasReady();
		this.allReady = this.isAllReady();
		if(this.threads != null) {
			for(int i = 0; this.threads != null
						&& i < this.threads.length; i++) {
				if(this.threads[i] == null) {
					continue;
				}
				if(this.threads[i].isAlive()) {
					this.threads[i].interrupt();
				}
				this.threads[i] = null;
			}
			this.threads = null;
		}
	}

	/**
	 * Returns a new array of the live slots, which is empty once reset has cleared threads.
	 */
	public final synchronized Thread[] getThreads() {
		Vector items = new Vector();
		collectAlive(items);
		Thread[] threads = new Thread[items.size()];
		items.copyInto(threads);
		return threads;
	}

	private synchronized void collectAlive(Vector items) {
		if(this.threads != null) {
			for(int i = 0; this.threads != null
						&& i < this.threads.length; i++) {
				if(this.threads[i] != null
						&& this.threads[i].isAlive()) {
					items.addElement(this.threads[i]);
				}
			}
		}
	}

	/**
	 * Because ?: binds more loosely than &&, this is true only when current is a TaskStatus
	 * reporting isUnknown; null or a plain Thread gives false.
	 */
	public final boolean isCurrentDone() {
		return (this.current != null
					&& this.current instanceof TaskStatus
							? ((TaskStatus) this.current).isUnknown()
							: false);
	}

	/**
	 * A TaskStatus current counts as stalled when it is not ok or reports failed; null or a plain
	 * Thread gives false.
	 */
	public final boolean isCurrentStalled() {
		return (this.current != null
					&& this.current instanceof TaskStatus
							? !((TaskStatus) this.current).isOk()
									|| ((TaskStatus) this.current).isFailed()
							: false);
	}

	protected boolean allFinished;

	/**
	 * Returns false at the first TaskStatus slot that is not ok or is failed; null and
	 * non-TaskStatus slots are ignored, and otherwise the stored flag decides.
	 */
	public synchronized boolean isAllFinished() {
		if(this.threads != null) {
			for(int i = 0; this.threads != null
						&& i < this.threads.length; i++) {
				if(this.threads[i] == null) {
					continue;
				}
				if(this.threads[i] instanceof TaskStatus
						&& (!((TaskStatus) this.threads[i]).isOk()
								|| ((TaskStatus) this.threads[i]).isFailed())) {
					return false;
				}
			}
		}
		return this.allFinished;
	}

	protected boolean anyActive;

	/**
	 * Returns true at the first TaskStatus slot that is ok and not failed; otherwise the stored
	 * flag decides.
	 */
	public synchronized boolean hasActive() {
		if(this.threads != null) {
			for(int i = 0; this.threads != null
						&& i < this.threads.length; i++) {
				if(this.threads[i] == null) {
					continue;
				}
				if(this.threads[i] instanceof TaskStatus
						&& ((TaskStatus) this.threads[i]).isOk()
						&& !((TaskStatus) this.threads[i]).isFailed()) {
					return true;
				}
			}
		}
		return this.anyActive;
	}

	protected boolean anyReady;

	/**
	 * Returns true at the first TaskStatus slot reporting isUnknown; otherwise the stored flag
	 * decides.
	 */
	public synchronized boolean hasReady() {
		if(this.threads != null) {
			for(int i = 0; this.threads != null
						&& i < this.threads.length; i++) {
				if(this.threads[i] == null) {
					continue;
				}
				if(this.threads[i] instanceof TaskStatus
						&& ((TaskStatus) this.threads[i]).isUnknown()) {
					return true;
				}
			}
		}
		return this.anyReady;
	}

	protected boolean allReady;

	/**
	 * Returns false at the first TaskStatus slot not reporting isUnknown; otherwise the stored
	 * flag decides.
	 */
	public synchronized boolean isAllReady() {
		if(this.threads != null) {
			for(int i = 0; this.threads != null
						&& i < this.threads.length; i++) {
				if(this.threads[i] == null) {
					continue;
				}
				if(this.threads[i] instanceof TaskStatus
						&& !((TaskStatus) this.threads[i]).isUnknown()) {
					return false;
				}
			}
		}
		return this.allReady;
	}

	@Override
	public final boolean isOk() {
		// A sequential chain is ok only when no task has failed or stopped being ok, while any
		// other chain is ok when at least one task is active. isFailed is the negation of this,
		// and isUnknown follows hasReady.
		return this.sequential
				? this.isAllFinished()
				: this.hasActive(); 
	}

	@Override
	public final boolean isFailed() {
		return !this.isOk();
	}

	@Override
	public final boolean isUnknown() {
		return this.hasReady();
	}
}
