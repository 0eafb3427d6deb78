/*
 * Shows a download's progress as an ongoing status-bar notification. start builds the notification
 * on the calling thread and spawns the polling thread only when progress is wanted. run then reads
 * the parent DownloadThread's response counters every 250 ms and updates the bar and the
 * percentage text. It cancels the notification when the bytes read reach a positive total or when
 * the thread is interrupted.
 */
package com.valrenix.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.valrenix.allview.selfcare.R;

final class DownloadNotifier extends Thread {
	final DownloadThread parent;
	private final Context context;
	private final Class targetClass;
	private final boolean showProgress;
	private final String title;
	Notification notification = null;
	NotificationManager manager = null;
	int notifyId = -1;

	DownloadNotifier(final DownloadThread parent, final Context context,
			final Class targetClass, final boolean showProgress,
			final String title) {
		super();
		this.parent = parent;
		this.context = context;
		this.targetClass = targetClass;
		this.showProgress = showProgress;
		this.title = title;
	}

	@Override
	public final void start() {
		final Intent notificationIntent = new Intent(context, targetClass);
		final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		final int icon = android.R.drawable.ic_menu_save;
		// The int cast applies before the remainder, so the id lies between -99 and 99; the same
		// id is used by every notify and by the final cancel.
		notifyId = (int) System.currentTimeMillis() % 100;
		notification = new Notification(icon, "Download started", System.currentTimeMillis());
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.contentIntent = contentIntent;

		// Create a view that will contain the progress bar
		notification.contentView = new RemoteViews(context.getPackageName(), R.layout.progress);
		notification.contentView.setImageViewResource(R.id.status_icon, icon);
		notification.contentView.setTextViewText(R.id.status_detail, "Download in progress");
		notification.contentView.setProgressBar(R.id.status_progress, 100, 0, false);

		// Only run the progress thread when progress should be shown
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// With showProgress false, run never executes, so the notification is built but never
		// posted.
		if (showProgress)
			super.start();
	}

	@Override
	public final void run() {
		// Push-out the notification
		manager.notify(notifyId, notification);

		// Keep displaying percentage until 100% is complete
		while (true) {
			final int read = parent.response.getBytesRead();
			final int total = parent.response.getWriteCount();
			// Multiplying by 100L keeps the product in long range; for example, 512 of 2048 bytes
			// gives 51200 / 2048 = 25 percent.
			final int progress = (int) ((read * 100L) / total);
			if (total > 0 && read >= total) {
				break;
			}

			notification.contentView.setTextViewText(R.id.status_detail, (new StringBuilder(String.valueOf(title)).append(
					": ").append(progress).append("%")).toString());
			notification.contentView.setProgressBar(R.id.status_progress, 100, progress, false);
			manager.notify(notifyId, notification);

			// Wait for just a small period before proceeding again
			try {
				Thread.sleep(250l);
			} catch (final Exception e) {
				// DownloadThread interrupts this thread after releasing the connector; an
				// interrupt during the sleep leaves the loop and goes on to the cancel.
				break;
			}
		}

		// Mark the download as ended and remove the notification
		notification.contentView.setTextViewText(R.id.status_detail, "Download ended");
		manager.cancel(notifyId);
	}
}
