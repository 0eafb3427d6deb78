/*
 * Scheduled task that, on each run, rebuilds its target from the service's push data and acts on
 * messages numbered "0003" with a positive kind. With a session id from the core, it opens
 * PushViewWeb with the message text, page and time. Without one, it posts a notification instead
 * and cancels itself.
 */
package com.valrenix.push;

import android.content.Intent;
import android.os.Bundle;

import com.valrenix.push.scheduler.RunnableTask;
import com.valrenix.push.view.PushViewWeb;

import java.util.Date;

final class PushTimerTask extends RunnableTask {
	final PullService service;

	PushTimerTask(PullService service, String name, Date runTime, long runCount, long interval) {
		super(name, runTime, runCount, interval);
		this.service = service;
	}

	@Override
	public final void execute() {
		super.execute();
		// The target is set before the null checks below, so it is refreshed on every run even
		// when nothing is shown.
		setTarget(service.buildTaskTree(service.pushData));
		if (service.core == null || service.pushData == null) {
			return;
		}
		String sessionId = service.core.getResult();
		if (sessionId != null && sessionId.length() > 0) {
			// Both text and page must be non-empty before the web view opens; otherwise this run
			// does nothing further.
			if ("0003".equals(service.pushData.number) && service.pushData.kind > 0 && service.pushData.extraA != null && service.pushData.extraB != null && service.pushData.extraA.length() > 0 && service.pushData.extraB.length() > 0) {
				Bundle extras = new Bundle();
				extras.putString("text", service.pushData.extraA);
				extras.putString("page", service.pushData.extraB);
				extras.putInt("time", service.pushData.code);
				service.core.startActivityWithType(PushViewWeb.class, "", extras);
			}
		} else if ("0003".equals(service.pushData.number) && service.pushData.kind > 0) {
			// Without a session the message is shown as a notification and the task ends
			Intent page = new Intent(service.core.context, PushViewWeb.class).putExtra("text", service.pushData.extraA)
					.putExtra("page", service.pushData.extraB).putExtra("time", service.pushData.code);
			PushNotification notificationBuilder = new PushNotification(service.core.context, page, service.pushData.extraA, service.pushData.extraB);
			notificationBuilder.buildNotification();
			cancel();
		}
	}

	@Override
	public final void onCancel() {
		super.onCancel();
	}
}
