package com.valrenix.push.scheduler;

/**
 * <p>Title: TaskThread</p>
 *
 * <p>Description: runs a thread that will be used to monitor the scheduled task execution</p>
 *
 */
final class TaskThread extends Thread {
	final ScheduledTask task;

	TaskThread(ScheduledTask task, String threadName){
		super(threadName);
		this.task = task;
	}

	/**
	 * runs the target code from within the task, on the monitored thread
	 */
	public final void run(){
		// The parent's worker must end before this task executes, so a child never overlaps its
		// parent's threaded run.
		this.task.waitForTask(this.task.parent);
		this.task.running = true;
		this.task.execute();
		this.task.running = false;
	}
}
