package com.valrenix.push.scheduler;

import java.util.Date;
import java.util.TimerTask;
import java.util.Vector;

/**
 * <p>Title: ScheduledTask</p>
 *
 * <p>Description: a task that will be scheduled to be run periodically or after some time has passed</p>
 *
 */
public class ScheduledTask extends TimerTask {
	protected final String threadName;
	protected final Date scheduledTime;
	protected final long delay;
	protected final long period;
	protected final boolean useThread;

	ScheduledTask parent = null;
	protected int attempts = 0;

	private Vector owners = null;
	private Thread worker = null;
	boolean running = false;

	public ScheduledTask(String threadName, Date scheduledTime, long delay, long period){
		super();
		this.threadName = threadName;
		this.scheduledTime = scheduledTime;
		this.delay = delay;
		this.period = period;
		this.useThread = false;
	}

	/**
	 * runs the task in a monitored thread if <i>useThread</i> is set, executes the <i>execute</i> method otherwise
	 */
	public void run() {
		// A new worker starts only when none exists or the last one has ended, so timer ticks
		// never stack worker threads.
		if(this.useThread){
			boolean isNew = (this.worker == null) || (!this.worker.isAlive());
			if(isNew){
				this.worker = new TaskThread(this, threadName);
				this.worker.start();
			}
		}else{
			// running brackets the inline call so waitForTask can see it. If execute throws,
			// running stays true.
			this.running = true;
			this.execute();
			this.running = false;
		}
	}

	protected synchronized void execute(){
	}

	protected synchronized void onCancel(){
	}

	/**
	 * stops the task, but will not stop the <i>worker</i> thread
	 */
 	public boolean cancel(){
		// Removing the task from the scheduler's list frees a slot under its task limit.
		if((this.owners != null)&&(this.owners.size() > 0)){
			this.owners.removeElement(this);
		}
		this.running = false;
		this.onCancel();
		return super.cancel();
	}

	protected final synchronized void waitFor(Thread thread){
		if((thread != null)&&(thread.isAlive())){
			try{
				// Waits with no timeout while holding this task's lock. An interrupt ends the wait
				// silently.
				thread.join();
			}catch(Exception e){
			}
		}
	}

	protected final synchronized void waitForTask(ScheduledTask task){
		if((task != null)&&((task.running)||((task.worker != null)&&(task.worker.isAlive())))){
			this.waitFor(task.worker);
		}
	}

	final void setOwners(Vector owners){
		// Only the first list is kept; later calls are ignored.
		if(this.owners == null){
			this.owners = owners;
		}
	}
}
