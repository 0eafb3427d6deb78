package com.valrenix.push.scheduler.thread;

/**
 * <p>Title: RunnableWrapper</p>
 *
 * <p>Description: encapsulator for Runnable objects implementing the TaskStatus interface to be monitored on lists of tasks to be completed</p>
 *
 */
public class RunnableWrapper implements TaskStatus, Runnable {
	private Runnable runnable;
	private TaskStatus delegate;

	private boolean running = false;
	private boolean finished = false;
	private long timeout = 0;
	private long lastActivity = 0;

	public void run() {
		// runnable takes precedence over delegate. With neither set, run does nothing.
		if(this.runnable != null){
			this.running = true;
			this.runnable.run();
			this.running = false;
		}else if(this.delegate != null){
			this.running = true;
			this.delegate.run();
			this.running = false;
		}
	}

	@Override
	public boolean isOk() {
		// Without a delegate, isFailed is the exact complement of isOk, so isUnknown is always
		// false.
		return (this.delegate != null) ? this.delegate.isOk() : ((!this.running)&&(!this.finished));
	}

	@Override
	public boolean isFailed() {
		return (this.delegate != null) ? this.delegate.isFailed() : ((this.running)||(this.finished));
	}

	@Override
	public final boolean isUnknown() {
		return (this.delegate != null) ? this.delegate.isUnknown() : (!this.isOk())&&(!this.isFailed());
	}
}
