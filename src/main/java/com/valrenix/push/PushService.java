package com.valrenix.push;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;

import com.valrenix.push.util.TextUtils2;
import com.valrenix.push.view.PushDialog;
import com.valrenix.push.view.PushView;
import com.valrenix.push.view.PushViewWeb;
import com.valrenix.push.view.PushWebView;

/**
 * Shows what the push client receives. A message with a text layer opens the PushView banner, one
 * with an image layer the PushWebView pop-up, one with a page the PushViewWeb screen, and one with
 * text alone the PushDialog; with "auto" unset it waits as a status-bar notification that opens
 * it. The message's extras are handed to the views under the names and types they read.
 * It also keeps the push registration state in preferences.
 */
public class PushService extends Service {

	public static PushListener backgroundListener = null;
	public static PushListener foregroundListener = null;
	public static String senderId = "";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("com.valrenix.push.service", Context.MODE_PRIVATE);
	}

	public static void clearPushHandling(Context context) {
		prefs(context).edit().putBoolean("handling", false).commit();
	}

	public static void setPushEnabled(Context context, boolean enabled) {
		prefs(context).edit().putBoolean("enabled", enabled).putBoolean("handling", enabled)
				.putLong("saved_time", System.currentTimeMillis()).commit();
	}

	public static boolean isRegistered(Context context) {
		return prefs(context).getBoolean("enabled", false);
	}

	public static boolean isHandling(Context context) {
		return prefs(context).getBoolean("handling", false);
	}

	public static long getLastRetry(Context context) {
		return prefs(context).getLong("last_retry", 0);
	}

	public static long getSavedTime(Context context) {
		return prefs(context).getLong("saved_time", 0);
	}

	public static boolean isPushRegistered(Context context) {
		return getRegistrationId(context).length() > 0;
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString("registration_id", "");
	}

	public static void markPushRegistered(Context context) {
		prefs(context).edit().putLong("last_retry", System.currentTimeMillis()).commit();
	}

	public static void setStoredId(Context context, String id) {
		prefs(context).edit().putString("registration_id", id).commit();
	}

	public static void cancelNotification(Context context, int notifyId) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notifyId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			onStartCommand2(this, intent);
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onStartCommand2(Context context, Intent pushed) {
		Bundle extras = pushed.getExtras();
		if (extras == null) {
			return;
		}
		Bundle shown = new Bundle(extras);
		for (String key : new String[] {"text", "page", "link", "type", "back", "fore", "mode", "time"}) {
			shown.putString("key_" + key, extras.getString(key));
		}
		shown.putInt("key_line", TextUtils2.parseInt(extras.getString("line")));
		shown.putInt("key_pos", TextUtils2.parseInt(extras.getString("area")));
		shown.putBoolean("full", TextUtils2.parseBoolean(extras.getString("full")));
		shown.putInt("view", TextUtils2.parseBoolean(extras.getString("view")) ? 1 : 0);
		String type = extras.getString("type", "");
		String page = extras.getString("page", "");
		Class target = type.length() > 0 ? (type.endsWith(".txt") ? PushView.class : PushWebView.class)
				: page.length() > 0 ? PushViewWeb.class : PushDialog.class;
		if (target == PushViewWeb.class) {
			shown.putInt("time", TextUtils2.parseInt(extras.getString("time")));
			shown.putInt("mode", TextUtils2.parseInt(extras.getString("mode")));
		}
		Intent view = new Intent(context, target).putExtras(shown).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (TextUtils2.parseBoolean(extras.getString("auto"))) {
			context.startActivity(view);
		} else {
			PushNotification notification = new PushNotification(context, view, extras.getString("text"), extras.getString("info"));
			notification.vibrate = extras.containsKey("push.vibrate");
			notification.lights = extras.containsKey("push.lights");
			notification.sound = extras.containsKey("push.sound");
			notification.allDefaults = extras.containsKey("push.all");
			notification.buildNotification();
		}
	}
}
