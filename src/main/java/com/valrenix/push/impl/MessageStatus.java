package com.valrenix.push.impl;

import com.valrenix.push.impl.intent.OnDemandIntent;
import com.valrenix.push.impl.intent.PushIntent;
import com.valrenix.push.impl.intent.ResponseIntent;
import com.valrenix.push.scheduler.thread.MonitoredThread;

import java.util.Objects;

/**
 * Every public method starts a NotificationScheduler task and joins it on the calling thread, so
 * each call blocks until the task ends. Because the methods are synchronized, only one runs at a
 * time per instance.
 */
public final class MessageStatus {
	
	static final String[] STATUS_NAMES = {"waiting", "sent", "delivered", "viewed"};
	
	/** The <code>PushManager</code> instance bound to this status. */
	private PushManager manager;
	/** The type of push to perform. */
	private int type = -1;
	
	/**
	 * Constructs an instance bound to a {@link PushManager}.
	 * 
	 * @param manager the <code>PushManager</code> instance to bind to
	 * @param type the type of push to perform
	 */
	MessageStatus(final PushManager manager, final int type) {
		this.manager = manager;
		this.type = type;
	}
	
	/**
	 * Tells the status that a notification was received.
	 * 
	 * @param pushId the unique push identifier
	 */
	public final synchronized Thread sendNotification(final String pushId) {
		ResponseIntent intent = null;
		
		// type 1 selects the push path with PushMessageIntent and PushServiceImpl; any other
		// value, including the default -1, selects the on-demand path.
		if (this.type == 1) {
			PushIntent i = new PushIntent();
			intent = i;
			
			i.putExtra("auto", "true");
			i.putExtra("view", "true");
		} else {
			OnDemandIntent i = new OnDemandIntent();
			intent = i;
			
			i.putExtra("auto", "true");
			i.putExtra("view", "true");
		}
		
		// runIntent joins the sync task, so it has finished before the intent reaches the service
		// below.
		Thread thread = this.runIntent(intent, pushId);
		
		// now, send intent
		if (this.type == 1)  {
			PushServiceImpl service = new PushServiceImpl(this);
			service.onStartCommand2(intent.wrapContext(this.manager.getContext()), intent.asIntent());
		} else {
			PullServiceImpl service = new PullServiceImpl(this);
			service.handlePushIntent(intent.wrapContext(this.manager.getContext()), intent.asIntent());
		}
		
		return thread;
	}
	
	/**
	 * Runs the intent via a background synchronization task.
	 * 
	 * @param intent the intent to run
	 * @param pushId the unique push identifier
	 */
	private synchronized Thread runIntent(final ResponseIntent intent, final String pushId) {
		// requireNonNull fails with NullPointerException when no manager is bound. Join is skipped
		// if the thread has already ended; an exception during join is swallowed, and the task is
		// returned even if it is still running.
		Thread task = new NotificationScheduler(Objects.requireNonNull(this.manager)).syncWithContext(intent, pushId, this.type);
		
		task.start();
		if (task.isAlive()) {
			try {
				task.join();
			} catch (Exception e) {
			}
		}
		
		return task;
	}
	
	/**
	 * Checks if a push message has been already viewed by its unique identifier.
	 * 
	 * @param pushId the unique identifier of the message
	 * 
	 * @return true if the message has been viewed
	 */
	public final synchronized boolean isViewed(final String pushId) {
		NotificationMonitor callback = new NotificationMonitor(this);
		// The cast requires createDeleteTask to return a MonitoredThread, otherwise
		// ClassCastException. isOk is read after the task has been joined.
		MonitoredThread thread = (MonitoredThread) this.runQuery(pushId);
		return thread.isOk();
	}
	
	/**
	 * Runs the query via a background synchronization task.
	 * 
	 * @param pushId the unique identifier of the message to run query
	 */
	private synchronized Thread runQuery(final String pushId) {
		Thread task = new NotificationScheduler(Objects.requireNonNull(this.manager)).createDeleteTask(null, pushId, false, this.type);
		
		task.start();
		if (task.isAlive()) {
			try {
				task.join();
			} catch (Exception e) {
			}
		}
		
		return task;
	}

	/**
	 * Checks if the latest sent or received message has been delivered by
	 * checking server status with intent context values we saved.
	 * 
	 * @return true if the message has been delivered
	 */
	public final synchronized boolean isDelivered() {
		// Same contract as isViewed: syncWithCallback must return a MonitoredThread, and its
		// result is read after the join.
		ResultCallback callback = new ConnectivityMonitor(this);
		MonitoredThread thread = (MonitoredThread) this.runSync(callback);
		return thread.isOk();
	}
	
	/**
	 * Runs the sync task via a background synchronization task.
	 * 
	 * @param callback the <code>ResultCallback</code> instance to pass to the thread
	 */
	private synchronized Thread runSync(final ResultCallback callback) {
		Thread task = new NotificationScheduler(Objects.requireNonNull(this.manager)).syncWithCallback(callback, "", this.type);
		
		task.start();
		if (task.isAlive()) {
			try {
				task.join();
			} catch (Exception e) {
			}
		}
		
		return task;
	}
	
	/**
	 * Gets the cached list of delivery statuses.
	 * 
	 * @return the <code>NotificationItem</code> array
	 */
	public final synchronized NotificationItem[] getStatuses() {
		// results is read after runFetch joins the task; it stays null if the task never called
		// onResults or the join was cut short.
		AbstractResultCallback callback = new ScheduleMonitor(this);
		this.runFetch(callback);
		return callback.results;
	}
	
	/**
	 * Runs the fetch task via a background synchronization task.
	 * 
	 * @param callback the <code>ResultCallback</code> instance to pass to the thread
	 */
	private synchronized Thread runFetch(final ResultCallback callback) {
		Thread task = new NotificationScheduler(Objects.requireNonNull(this.manager)).fetchList(callback, this.type);
		
		task.start();
		if (task.isAlive()) {
			try {
				task.join();
			} catch (Exception e) {
			}
		}
		
		return task;
	}
}
