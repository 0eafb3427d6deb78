package com.valrenix.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.valrenix.push.scheduler.TaskScheduler;

import java.util.Date;

/**
 * Polls the store server for pull messages (op=push) every pollMillis while started; what it gets
 * is shown by PushTimerTask. Messages handed to it are shown like pushed ones, an image layer
 * after its file is fetched (SplashTask).
 */
public class PullService extends Service {

	public static long pollMillis = 60000;

	public PushManager core = null;
	PullMessageParser pushData = new PullMessageParser();
	private TaskScheduler timer = null;

	@Override
	public void onCreate() {
		super.onCreate();
		this.core = com.valrenix.push.impl.PushManager.getInstance(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startPolling();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		stopPolling();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new PullInterfaceImpl(this);
	}

	public final synchronized void startPolling() {
		stopPolling();
		PushTimerTask task = new PushTimerTask(this, "pull", new Date(), 0, pollMillis);
		task.setTarget(buildTaskTree(this.pushData));
		this.timer = new TaskScheduler();
		this.timer.addTask(task);
	}

	public final synchronized void stopPolling() {
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
	}

	final Runnable buildTaskTree(PullMessageParser parser) {
		return new PushRequestTask(this, "1", parser);
	}

	public void handlePushIntent(Context context, Intent intent) {
		if (this.core == null) {
			this.core = com.valrenix.push.impl.PushManager.getInstance(context);
		}
		String type = intent.getStringExtra("type");
		String image = intent.getStringExtra("link");
		if (type != null && type.length() > 0 && !type.endsWith(".txt") && image != null && image.length() > 0) {
			intent.putExtra("key_file", image);
			new SplashTask(this, intent.getExtras(), context).start();
		} else {
			new PushService().onStartCommand2(context, intent);
		}
	}
}
