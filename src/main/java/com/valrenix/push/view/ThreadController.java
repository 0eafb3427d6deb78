package com.valrenix.push.view;

/**
 * Thread controller for PushView.
 */
public final class ThreadController {
	final PushView owner;

	/**
	 * Default creator,creates handler for PushView.
	 */
	public ThreadController(final PushView ownerRef) {
		this.owner = ownerRef;
	}

	/**
	 * Starts the thread if it is not running and keeps it as worker.
	 */
	private synchronized void startThread(final Thread thread) {
		if (thread != null) {
			if (!thread.isAlive()) {
				this.owner.worker = thread;
				thread.start();
			}
		}
	}

	/**
	 * Stops the presently running worker thread.
	 */
	private synchronized void stopQuietly() {
		try {
			stopAndJoin();
		} catch (final Exception e) {
		}
	}

	/**
	 * Stops the current worker and starts the given thread.
	 */
	public final synchronized void restartWith(final Thread thread) {
		stopQuietly();
		startThread(thread);
	}

	/**
	 * Waits for the stopped thread to complete cleanup.
	 */
	private synchronized void joinAndClear() throws InterruptedException {
		joinThread(this.owner.worker);
		this.owner.worker = null;
	}

	/**
	 * Waits for thread completion.
	 */
	private synchronized void joinThread(final Thread thread)
			throws InterruptedException {
		if (thread != null) {
			if (thread.isAlive()) {
				thread.join();
			}
		}
	}

	/**
	 * Interrupts the current worker, if any.
	 */
	protected final synchronized void interruptThread() {
		if (this.owner.worker != null) {
			if (this.owner.worker.isAlive()) {
				this.owner.worker.interrupt();
			}
		}
	}

	/**
	 * Aborts a previously running thread if so.
	 */
	private synchronized void stopAndJoin() throws InterruptedException {
		interruptThread();
		joinAndClear();
	}
}
