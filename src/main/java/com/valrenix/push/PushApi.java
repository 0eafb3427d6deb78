package com.valrenix.push;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.valrenix.push.impl.NotificationSettings;
import com.valrenix.push.impl.PUSHCenterService;
import com.valrenix.push.impl.PushManager;
import com.valrenix.push.impl.RegistrationRequest;
import com.valrenix.push.view.LoadingDialog;

import java.text.SimpleDateFormat;

/**
 * What the app asks of the push client: its state, its settings, the pull that login waits for,
 * notifications, the URLs of its pages and a loading dialog.
 */
public final class PushApi {

	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	static Configuration configuration = null;

	private static Dialog loadingDialog = null;

	public static void updateConfiguration(Configuration newConfiguration) {
		configuration = newConfiguration;
	}

	// Push is on when the push service is enabled on this device.
	public static boolean isEnabled(Context context) {
		return PushService.isRegistered(context);
	}

	// The device's token on the push server, or "".
	public static String getDeviceToken(Context context) {
		return context.getSharedPreferences("com.valrenix.push", Context.MODE_PRIVATE).getString("token_id", "");
	}

	public static void showNotification(Context context, String message, int notificationId) {
		Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		PushNotification notification = new PushNotification(context, open == null ? new Intent() : open,
				String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())), message);
		notification.buildNotification();
	}

	/**
	 * Keeps the eleven settings (1 on) and sends them to the push server under their wire names.
	 */
	public static void applySettings(Context context, int location, int position, int mobileData, int notify, int notify0p,
			int notify3p, int campaign, int campaign0p, int campaign3p, int notifyService, int notifySilent) {
		PushManager manager = PushManager.getInstance(context);
		manager.setLocationFlag(location);
		manager.setPositionFlag(position);
		manager.setMobileDataFlag(mobileData);
		manager.setNotifyFlag(notify);
		manager.setNotify0pFlag(notify0p);
		manager.setNotify3pFlag(notify3p);
		manager.setCampaignFlag(campaign);
		manager.setCampaign0pFlag(campaign0p);
		manager.setCampaign3pFlag(campaign3p);
		manager.setNotifyServiceFlag(notifyService);
		manager.setNotifySilentFlag(notifySilent);
		NotificationSettings settings = manager.getListener2();
		settings.setLocation(location == 1);
		settings.setPosition(position == 1);
		settings.setOperatorCampaign(mobileData == 1);
		settings.setNotification(notify == 1);
		settings.setCampaign(notify0p == 1);
		settings.setServiceNotification(notify3p == 1);
		settings.setOperatorNotification(campaign == 1);
		settings.setMobileData(campaign0p == 1);
		settings.setThirdPartyCampaign(campaign3p == 1);
		settings.setSilentNotification(notifyService == 1);
		settings.setThirdPartyNotification(notifySilent == 1);
		manager.registerWith(settings);
	}

	/**
	 * Signs the user in to the push server, keeps the device registered for pushes and starts
	 * polling for pull messages; the returned sign-in is already running.
	 */
	public static Object startPull(Context context, Class target, String type, String username, String token) {
		PushManager manager = PushManager.getInstance(context);
		manager.setUsername(username);
		manager.setPassword(token);
		manager.authConfig.setClientId(username);
		manager.authConfig.setClientSecret(token);
		PushService.setPushEnabled(context, true);
		context.startService(new Intent(context, PUSHCenterService.class));
		context.startService(new Intent(context, PullService.class));
		return manager.register(new RegistrationRequest());
	}

	// The push pages' address for this device.
	public static String buildUrl(Context context) {
		return "http://" + PushSettings2.pcUrl + "?client_id=" + PushSettings2.clientId + "&dev_pubid=" + getDeviceToken(context);
	}

	// The parameters an ad page takes.
	public static String buildAdUrl(Context context) {
		return "&client_id=" + PushSettings2.clientId + "&dev_pubid=" + getDeviceToken(context);
	}

	public static void showLoadingDialog(Activity activity) {
		dismissLoadingDialog();
		loadingDialog = LoadingDialog.create(activity, "", "Loading, please wait...", true, true);
	}

	public static void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}
}
