/*
 * Shows an ongoing progress notification for a download run by SplashDownloadThread. start()
 * builds the notification and starts the thread only when a notification is wanted. run() then
 * reads the byte counters on the download thread's shared response object every 250 ms and turns
 * them into a percentage. It cancels the notification once the counters meet or the thread is
 * interrupted, which the download thread does after its transfer returns.
 */
package com.valrenix.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.valrenix.allview.selfcare.R;

final class DownloadNotifier2 extends Thread {
	final SplashDownloadThread downloadThread;
	private final Context context;
	private final boolean showNotification;
	private final Class activityClass;
	private final String fileName;
	Notification notification = null;
	NotificationManager notificationManager = null;
	/**
	 * Set in start(); run() uses it to update and cancel the same notification.
	 */
	int notificationId = -1;

	DownloadNotifier2(SplashDownloadThread downloadThread, Context context, Class cls, boolean showNotification, String fileName) {
		super();
		this.downloadThread = downloadThread;
		this.context = context;
		this.activityClass = cls;
		this.showNotification = showNotification;
		this.fileName = fileName;
	}

	@Override
	public final void start() {
		Intent intent = new Intent(this.context, this.activityClass);
		Intent intent2 = intent;
		PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, intent2, 0);
		// The int cast binds before %, so the id is the truncated clock value reduced modulo 100
		// and lies between -99 and 99.
		int id = (int) System.currentTimeMillis() % 100;
		this.notificationId = id;
		Notification notification = new Notification(android.R.drawable.ic_menu_save, "Download started", System.currentTimeMillis());
		this.notification = notification;
		// Bit 2 is Notification.FLAG_ONGOING_EVENT, so the user cannot clear the entry while the
		// download runs.
		notification.flags = this.notification.flags | 2;
		this.notification.contentIntent = pendingIntent;
		RemoteViews remoteView = new RemoteViews(this.context.getPackageName(), R.layout.progress);
		this.notification.contentView = remoteView;
		this.notification.contentView.setImageViewResource(R.id.status_icon, android.R.drawable.ic_menu_save);
		this.notification.contentView.setTextViewText(R.id.status_detail, "Download in progress");
		this.notification.contentView.setProgressBar(R.id.status_progress, 100, 0, false);
		this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The progress thread only runs when a notification is wanted
		if (this.showNotification) {
			super.start();
		}
	}

	@Override
	public final void run() {
		this.notificationManager.notify(this.notificationId, this.notification);
		while (true) {
			int bytesRead = this.downloadThread.response.getBytesRead();
			int writeCount = this.downloadThread.response.getWriteCount();
			// The multiplication is done in long so large byte counts cannot overflow; for example
			// 512 of 2048 bytes gives 51200 / 2048 = 25 %. Until a size is known the bar stays at
			// 0.
			int percent = writeCount > 0 ? (int) ((bytesRead * 100L) / writeCount) : 0;
			if (writeCount > 0 && bytesRead >= writeCount) {
				break;
			}
			this.notification.contentView.setTextViewText(R.id.status_detail, new StringBuilder(String.valueOf(this.fileName)).append(": ").append(percent).append("%").toString());
			this.notification.contentView.setProgressBar(R.id.status_progress, 100, percent, false);
			this.notificationManager.notify(this.notificationId, this.notification);
			// An interrupt during the sleep ends the loop, and the notification is then cancelled
			// below.
			try {
				Thread.sleep(250L);
			} catch (Exception e) {
				break;
			}
		}
		this.notification.contentView.setTextViewText(R.id.status_detail, "Download ended");
		this.notificationManager.cancel(this.notificationId);
	}
}
