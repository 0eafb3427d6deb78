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
	protected MonitoredThread worker = null;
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
		// Only a Thread target is wrapped, started and awaited. The other branch requires worker
		// to be set by an earlier run.
		if((this.target != null)&&(this.target instanceof Thread)){
			this.worker = new MonitoredThread((Thread)this.target);
			this.worker.start();
			this.waitFor(this.worker);
		}else{
			this.worker.run();
			super.execute();
		}
	}

	@Override
	protected synchronized void onCancel(){
		// The empty base onCancel runs only when there is no live worker.
		if((this.worker != null)&&(this.worker.isAlive())){
			this.worker.interrupt();
		}else{
			super.onCancel();
		}
	}
}
