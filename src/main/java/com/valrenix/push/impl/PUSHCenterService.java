package com.valrenix.push.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.valrenix.push.device.DeviceInfo;

/**
 * Keeps this device registered with the push server over the WebSocket and its push connection
 * open: registers (or reconnects with the saved token) when started, and again every 30 minutes
 * (RefreshTask).
 */
public class PUSHCenterService extends Service {

	static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final RefreshTask refresh = new RefreshTask(this);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mainHandler.removeCallbacks(this.refresh);
		this.refresh.run();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		mainHandler.removeCallbacks(this.refresh);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	final void restart() {
		new Thread(new RegisterTask2(this, "android", DeviceInfo.getUniqueId(this), DeviceInfo.describe(this),
				PushManager.getInstance(this).authConfig)).start();
	}
}
