package com.valrenix.push.scheduler;

import com.valrenix.push.scheduler.thread.MonitoredThread;

import java.util.Date;

/**
 * <p>Title: RunnableTask</p>
 *
 * <p>Description: a task that will be scheduled to be run periodically or after some time has passeed, represented by a runnable that will be encapsulated in a thread monitor</p>
 *
 */
public class RunnableTask extends ScheduledTask {
	/**
	 * This field hides ScheduledTask.worker. The inherited run and waitForTask use the other
	 * field.
	 */
	protected volatile MonitoredThread worker = null;
	protected Runnable target = null;

	protected RunnableTask(String threadName, Date scheduledTime, long delay, long period){
		super(threadName, scheduledTime, delay, period);
	}

	public RunnableTask(String threadName, Date scheduledTime, long delay, long period, byte type){
		this(threadName, scheduledTime, delay, period);
	}

	public final synchronized void setTarget(Runnable target){
		this.target = target;
	}

	@Override
	protected synchronized void execute(){
		// Only a Thread target is wrapped, started and awaited. The other branch runs a plain
		// Runnable target directly, or the worker set by an earlier run when there is no target.
		if((this.target != null)&&(this.target instanceof Thread)){
			this.worker = new MonitoredThread((Thread)this.target);
			this.worker.start();
			this.waitFor(this.worker);
		}else{
			if(this.target != null){
				this.target.run();
			}else if(this.worker != null){
				this.worker.run();
			}
			super.execute();
		}
	}

	@Override
	protected void onCancel(){
		// The empty base onCancel runs only when there is no live worker.
		MonitoredThread current = this.worker;
		if((current != null)&&(current.isAlive())){
			current.interrupt();
		}else{
			super.onCancel();
		}
	}
}
