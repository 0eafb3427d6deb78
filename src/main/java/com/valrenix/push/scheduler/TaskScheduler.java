package com.valrenix.push.scheduler;

import java.util.Timer;
import java.util.Vector;

/**
 * <p>Title: TaskScheduler</p>
 *
 * <p>Description: the scheduler class that will handle scheduled tasks</p>
 *
 */
public final class TaskScheduler extends Timer {
	private Vector tasks = new Vector();
	private int maxTasks = 10;

	/**
	 * adds a new task to be scheduled
	 * @param task the ScheduledTask to schedule
	 * @return true if the task added successfully, false otherwise
	 */
	public final synchronized boolean addTask(ScheduledTask task){
		boolean result = false;
		// A null task, or any task beyond maxTasks (10), returns false and is not scheduled.
		// Cancelling a task frees its slot.
		if((task != null)&&(this.tasks.size() < this.maxTasks)){
			task.setOwners(this.tasks);
			this.tasks.addElement(task);
			// Timer.schedule rejects a negative delay or a period of zero or less, so a task
			// without a period runs once.
			if(task.period > 0){
				this.schedule(task, task.delay,task.period);
			}else{
				this.schedule(task, task.delay);
			}
			result = true;
		}
		return result;
	}
}
