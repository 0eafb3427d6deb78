/*
 * Builds chains of monitored threads that first authenticate the device with the PushManager's
 * auth config and then read, delete or list notifications. The device id and description come from
 * DeviceInfo on every call. Each synchronized builder checks the inherited currentTask and, while
 * that thread is alive, returns a new MonitoredThread instead of building a chain. None of the
 * builders here start the chain they return. A notificationType of 1 selects the push-notification
 * task or operation; any other value selects the on-demand campaign variant.
 */
package com.valrenix.push.impl;

import com.valrenix.push.device.DeviceInfo;
import com.valrenix.push.scheduler.thread.MonitoredThread;
import com.valrenix.push.scheduler.thread.ThreadChain;
import com.valrenix.push.impl.intent.ResponseIntent;

final class NotificationScheduler extends TaskScheduler
{
	NotificationScheduler(PushManager context)
	{
		super(context);
		// This holds the same PushManager as the inherited context field; the builders in this
		// class read their device context and authConfig through context2.
		this.context2 = context;
	}

	public final synchronized MonitoredThread syncWithContext(ResponseIntent intent, String notificationId, int notificationType)
	{
		// A running chain is not interrupted here; the caller gets a fresh MonitoredThread, and no
		// task is created for this request.
		if (this.currentTask != null && this.currentTask.isAlive())
			return new MonitoredThread();
		String userAgent = DeviceInfo.getUniqueId(this.context2.context);
		MonitoredThread authenticateTask = createTask(this.context2.authConfig, DeviceInfo.describe(this.context2.context), userAgent);
		MonitoredThread readTask;
		// Only 1 picks GetNotificationTask, so 0 or any other value reads an on-demand campaign.
		if (notificationType == 1)
			readTask = new GetNotificationTask(this, userAgent, notificationId, intent);
		else
			readTask = new GetOnDemandNotificationTask(this, userAgent, notificationId, intent);
		// The inner chain puts authentication ahead of the read, and the outer chain lists the
		// read task again beside the inner chain, with the first flag true inside and false
		// outside.
		MonitoredThread chain1 = new ThreadChain(new Thread[] { authenticateTask, readTask }, true, false);
		MonitoredThread chain2 = new ThreadChain(new Thread[] { readTask, chain1 }, false, false);
		return chain2;
	}

	public final synchronized MonitoredThread syncWithCallback(ResultCallback callbackObject, String notificationId, int notificationType)
	{
		if (this.currentTask != null && this.currentTask.isAlive())
			return new MonitoredThread();
		String userAgent = DeviceInfo.getUniqueId(this.context2.context);
		MonitoredThread authenticateTask = createTask(this.context2.authConfig, DeviceInfo.describe(this.context2.context), userAgent);
		// waitForParent is passed as true here, and the delete task is then placed both after
		// authentication and beside that chain, following the same layout as syncWithContext.
		MonitoredThread chain1 = createDeleteTask(callbackObject, notificationId, true, notificationType);
		MonitoredThread chain2 = new ThreadChain(new Thread[] { authenticateTask, chain1 }, true, false);
		MonitoredThread chain3 = new ThreadChain(new Thread[] { chain1, chain2 }, false, false);
		return chain3;
	}

	/**
	 * This method is not synchronized and does not check currentTask, so it builds a delete task
	 * even while another chain runs.
	 */
	public final MonitoredThread createDeleteTask(ResultCallback callbackObject, String notificationId, boolean waitForParent, int notificationType)
	{
		// For example, type 1 gives "DeletePushNotification", while type 0 or 2 gives
		// "DeleteOnDemandCampaign"; the type is also passed on to the task.
		return new DeleteNotificationTask(this, notificationType == 1 ? "DeletePushNotification" : "DeleteOnDemandCampaign",
				waitForParent, notificationId, callbackObject, notificationType);
	}

	public final synchronized MonitoredThread fetchList(ResultCallback callbackObject, int notificationType)
	{
		if (this.currentTask != null && this.currentTask.isAlive())
			return new MonitoredThread();
		String userAgent = DeviceInfo.getUniqueId(this.context2.context);
		MonitoredThread authenticateTask = createTask(this.context2.authConfig, DeviceInfo.describe(this.context2.context), userAgent);
		// The list operation name follows the same rule as deletion: 1 gives
		// "GetPushNotificationsList" and any other value gives "GetOnDemandCampaignsList".
		NotificationBoxListTask listTask = new NotificationBoxListTask(this, notificationType == 1 ? "GetPushNotificationsList" : "GetOnDemandCampaignsList",
				notificationType, callbackObject);
		MonitoredThread chain1 = new ThreadChain(new Thread[] { authenticateTask, listTask }, true, false);
		MonitoredThread chain2 = new ThreadChain(new Thread[] { listTask, chain1 }, false, false);
		return chain2;
	}

	final PushManager context2;
}
