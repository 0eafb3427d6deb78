/*
 * Builds the thread chains that register the device, authenticate it and then run follow-up work
 * such as syncing, pushing, preference updates, location and beacon position. runAll and
 * runPartial interrupt any live chain, start a new one and record it in currentTask.
 * runWithCallback, runSettingsUpdate and runDeviceSync instead refuse to build while currentTask
 * is alive, and return an unstarted result. setDeviceLocation and setDevicePosition do not look at
 * currentTask at all. Synchronization on the scheduler keeps two builders from reading or
 * replacing currentTask at the same time.
 */
package com.valrenix.push.impl;

import com.valrenix.push.device.DeviceInfo;
import com.valrenix.push.scheduler.thread.GroupRunner;
import com.valrenix.push.scheduler.thread.MonitoredThread;
import com.valrenix.push.scheduler.thread.RunnableWrapper;
import com.valrenix.push.scheduler.thread.TaskStatus;
import com.valrenix.push.scheduler.thread.ThreadChain;

class TaskScheduler
{
	/**
	 * This is the chain started by runAll or runPartial. The builders that refuse to run read it,
	 * and NotificationScheduler's builders read it the same way.
	 */
	MonitoredThread currentTask;

	/**
	 * This holds the authentication step of the last chain started by runAll or runPartial.
	 */
	MonitoredThread previousTask;

	final PushManager context;

	TaskScheduler(PushManager context)
	{
		this.context = context;
		this.previousTask = null;
		this.currentTask = null;
	}

	public final synchronized MonitoredThread runAll(PushSettings settings)
	{
		if (this.currentTask != null && this.currentTask.isAlive())
		{
			this.currentTask.interrupt();
			this.currentTask = null;
		}
		String userAgent = DeviceInfo.getUniqueId(this.context.context);
		String deviceDescription = DeviceInfo.describe(this.context.context);
		MonitoredThread writeTask = createPrimaryTask(settings);
		MonitoredThread readTask = createRequestTask(settings, deviceDescription, userAgent);
		MonitoredThread authenticateTask = createTask(settings, deviceDescription, userAgent);
		// runDeviceSync checks currentTask, which no longer refers to an interrupted old chain at
		// this point, so the sync step is built.
		MonitoredThread syncTask = runDeviceSync(settings);
		// The nesting gives the order: register, then register the device, then authenticate, then
		// sync. Only chain3, the one holding the device registration, has its third flag set to
		// true.
		MonitoredThread chain2 = new ThreadChain(new Thread[] { authenticateTask, syncTask }, true, false);
		MonitoredThread chain3 = new ThreadChain(new Thread[] { readTask, chain2 },true, true);
		MonitoredThread chain4 = new ThreadChain(new Thread[] { writeTask, chain3 },true, false);
		// The started chain replaces currentTask, so a later runAll interrupts this one.
		this.previousTask = authenticateTask;
		this.currentTask = chain4;
		this.currentTask.start();
		return chain4;
	}

	public final synchronized MonitoredThread runWithCallback(PushSettings settings, Object callbackObject)
	{
		if (this.currentTask != null && this.currentTask.isAlive())
			return new MonitoredThread();
		String userAgent = DeviceInfo.getUniqueId(this.context.context);
		// Authentication here is built with autoRegister false and is not wrapped in a
		// MonitoredThread. It is combined with the push task through GroupRunner instead of
		// ThreadChain.
		TaskStatus authenticateTask = createFutureTask(settings, DeviceInfo.describe(this.context.context), userAgent, false);
		TaskStatus pushTask = new PushNotificationTask(this, settings, userAgent, callbackObject);
		TaskStatus chain1 = new GroupRunner(new TaskStatus[] { authenticateTask, pushTask }, true);
		TaskStatus chain2 = new GroupRunner(new TaskStatus[] { pushTask, chain1 },false);
		return (MonitoredThread) chain2;
	}
	
	/**
	 * Unlike runAll, currentTask keeps pointing at the interrupted chain until this method
	 * replaces it. The three steps run as one flat chain with no sync step.
	 */
	public final synchronized MonitoredThread runPartial(PushSettings settings)
	{
		if (this.currentTask != null && this.currentTask.isAlive())
			this.currentTask.interrupt();
		String userAgent = DeviceInfo.getUniqueId(this.context.context);
		String deviceDescription = DeviceInfo.describe(this.context.context);
		MonitoredThread taskOne = createPrimaryTask(settings);
		MonitoredThread taskTwo = createRequestTask(settings, deviceDescription, userAgent);
		MonitoredThread taskThree = createTask(settings, deviceDescription, userAgent);
		MonitoredThread chain = new ThreadChain(new Thread[] { taskOne, taskTwo, taskThree },true, true);
		// taskThree is the authentication step, so previousTask matches what runAll stores.
		previousTask = taskThree;
		currentTask = chain;
		currentTask.start();
		return chain;
	}

	public final synchronized MonitoredThread runSettingsUpdate(PushSettings settings)
	{
		if (this.currentTask != null && this.currentTask.isAlive())
			return new MonitoredThread();
		String userAgent = DeviceInfo.getUniqueId(this.context.context);
		MonitoredThread authenticateTask = createTask(settings, DeviceInfo.describe(this.context.context), userAgent);
		// The preferences sent are the listener held in settings.pushHandle. The chain that sends
		// them is returned without being started.
		NotificationSettings preferences = settings.pushHandle;
		MonitoredThread authenticateTask2 = new SetPreferencesTask(this, preferences);
		MonitoredThread chain1 = new ThreadChain(new Thread[] { authenticateTask, authenticateTask2 }, true, false);
		MonitoredThread chain2 = new ThreadChain(new Thread[] { authenticateTask2, chain1 }, false, false);
		return chain2;
	}
	
	public final synchronized MonitoredThread setDeviceLocation(PushSettings settings)
	{
		// The log line is printed only when both settings and its location handle are present; it
		// shows the handle's hash code, not its contents.
		if(settings != null && settings.locationHandle != null)
		     System.out.println("PushAPI:::::" + System.currentTimeMillis() + " setDeviceLocation: Location id=" + settings.locationHandle.hashCode());
		String userAgent = DeviceInfo.getUniqueId(this.context.context);
		TaskStatus authenticateTask = createFutureTask(settings, DeviceInfo.describe(this.context.context), userAgent, false);
		LocationInfo location = settings.locationHandle;
		TaskStatus locationTask = new SetLocationTask(this, location);
		TaskStatus chain1 = new GroupRunner(new TaskStatus[] { authenticateTask, locationTask }, true);
		TaskStatus chain2 = new GroupRunner(new TaskStatus[] { locationTask, chain1 },false);
		return (MonitoredThread) chain2;
	}
	
	/**
	 * No check of currentTask is made, so this chain is built even while another one runs.
	 */
	public final synchronized MonitoredThread setDevicePosition(PushSettings settings)
	{
		if(settings.beaconHandle != null)
		     System.out.println("PushAPI:::::" + System.currentTimeMillis() + " setDevicePosition: Position id=" + settings.beaconHandle.hashCode());
		String userAgent = DeviceInfo.getUniqueId(this.context.context);
		TaskStatus authenticateTask = createFutureTask(settings, DeviceInfo.describe(this.context.context), userAgent, false);
		BeaconRegion beaconRegion = settings.beaconHandle;
		TaskStatus beaconTask = new SetPositionTask(this, beaconRegion);
		TaskStatus monitoredTask = createWaitTask(true);
		// The beacon task and the wait task, built with autoRegister true, appear both in a group
		// of their own and in a group behind authentication. The outer group joins the two.
		TaskStatus chain1 = new GroupRunner(new TaskStatus[] { beaconTask, monitoredTask }, true);
		TaskStatus chain2 = new GroupRunner(new TaskStatus[] { authenticateTask, beaconTask, monitoredTask }, true);
		TaskStatus chain3 = new GroupRunner(new TaskStatus[] { chain1, chain2 },false);
		return (MonitoredThread) chain3;
	}
	
	/**
	 * This is the MonitoredThread form of authentication, always built with autoRegister true. The
	 * chains in NotificationScheduler use it.
	 */
	public final MonitoredThread createTask(PushSettings settings, String info, String userAgent)
	{
		MonitoredThread authenticateTask = new MonitoredThread(createFutureTask(settings, info, userAgent, true));
		
		return authenticateTask;
	}

	/**
	 * autoRegister is true only through createTask; runWithCallback, setDeviceLocation and
	 * setDevicePosition pass false.
	 */
	private RunnableWrapper createFutureTask(PushSettings paramCredentials, String deviceInfo, String userAgent, boolean autoRegister)
	{
		AuthenticateTask authenticateTask = new AuthenticateTask(this, paramCredentials, deviceInfo, userAgent, autoRegister);
		
		return authenticateTask;
		
	}

	private MonitoredThread createRequestTask(PushSettings settings, String deviceInfo, String userAgent)
	{
		return new RegisterDeviceTask(this, settings, deviceInfo, userAgent);
	}

	private MonitoredThread createPrimaryTask(PushSettings credentials)
	{

		return new RegisterTask(this, credentials);
	}

	private RunnableWrapper createWaitTask(boolean autoRegister)
	{

		return new OnDemandNotificationTask(this, autoRegister);
	}

	/**
	 * runAll calls this after clearing currentTask, so the check passes there. A direct call while
	 * a chain is alive returns only a placeholder thread.
	 */
	private synchronized MonitoredThread runDeviceSync(PushSettings settings)
	{
		if (this.currentTask != null && this.currentTask.isAlive())
			return new MonitoredThread();
		String userAgent = DeviceInfo.getUniqueId(this.context.context);
		MonitoredThread taskOne = createTask(settings, DeviceInfo.describe(this.context.context), userAgent);
		// The wait task here is built with autoRegister false, unlike the one used in
		// setDevicePosition.
		MonitoredThread taskTwo = new MonitoredThread(createWaitTask(false));
		MonitoredThread chain1 = new ThreadChain(new Thread[] { taskOne, taskTwo }, true, false);
		MonitoredThread chain2 = new ThreadChain(new Thread[] { taskTwo, chain1 }, false, false);
		return chain2;
	}
}
