package com.valrenix.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Basic support to push a notification into the device.
 */
public final class PushNotification {
	private static final AtomicInteger NEXT_NOTIFY_ID = new AtomicInteger(
			(int) System.currentTimeMillis());

	private Context context;
	private Intent intent;
	private String title;
	private String text;
	private int notifyId;

	public boolean vibrate;
	public boolean lights;
	public boolean sound;
	public boolean allDefaults;

	/**
	 * Build a notification with custom content.
	 * 
	 * @param context
	 *            a local context to push the notification with.
	 * @param intent
	 *            a custom intent to apply.
	 * @param title
	 *            a title to be pushed.
	 * @param text
	 *            the contents to be displayed.
	 */
	public PushNotification(final Context context, final Intent intent,
			final String title, final String text) {
		this.context = null;
		this.intent = null;
		this.title = null;
		this.text = null;
		this.notifyId = -1;
		this.vibrate = false;
		this.lights = false;
		this.sound = false;
		this.allDefaults = false;

		this.notifyId = NEXT_NOTIFY_ID.getAndIncrement();
		if (null != intent)
			intent.putExtra("notify_id", this.notifyId);
		this.context = context;
		this.intent = intent;
		this.title = title;
		this.text = text;
	}

	public final Notification buildNotification() {
		return buildNotification(true, false);
	}

	public final Notification buildNotification(final boolean autoCancel,
			final boolean ongoing) {
		final PendingIntent contentIntent = null == intent ? null
				: PendingIntent.getActivity(context, notifyId, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);

		// Set parameters in final variables
		final int globalVibrate = vibrate ? Notification.DEFAULT_VIBRATE : 0;
		final int globalLights = lights ? Notification.DEFAULT_LIGHTS : 0;
		final int globalSound = sound ? Notification.DEFAULT_SOUND : 0;
		final int globalDefaults = allDefaults ? Notification.DEFAULT_ALL : 0;

		// Instantiate a notification with default icon as set by the current
		// application context
		final Notification notification = new Notification(context
				.getApplicationInfo().icon, title, System.currentTimeMillis());
		notification.defaults = globalVibrate | globalLights | globalSound
				| globalDefaults | notification.defaults;

		if (autoCancel)
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
		if (ongoing) {
			notification.flags |= Notification.FLAG_ONGOING_EVENT
					| Notification.FLAG_NO_CLEAR;
		}

		// Create a view that will contain the data about the contents of the
		// notification
		notification.contentView = new RemoteViews(context.getPackageName(), 0);
		notification.contentView.setImageViewResource(0, context
				.getApplicationInfo().icon);
		notification.contentView.setTextViewText(0, title);
		notification.contentView.setTextViewText(0, text);

		// Set the other information related to the notification
		notification.contentIntent = contentIntent;
		notification.when = System.currentTimeMillis();
		notification.setLatestEventInfo(context, title, text, contentIntent);

		// Request notification to be pushed into the device
		final NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(notifyId, notification);

		return notification;
	}
}
