package com.valrenix.main;

import android.app.Application;
import android.content.Intent;

import java.util.Hashtable;
import java.util.Locale;

/**
 * The application's state: the settings read from cs.dat (language, credentials, the session
 * code, the eleven push and campaign flags...), kept in step with the file when they change, and
 * the session store.
 */
public abstract class MainApp extends Application {

	public static boolean advancedSettings = true;
	public static boolean isPushEnabled = true;
	public static String[] paymentMethods = new String[] {"PayPal"};

	protected final SessionStore storage = new SessionStore();
	protected Hashtable prefs = null;

	protected String language = "";
	protected String username = "";
	protected String password = "";
	protected String serverAddress = "";
	protected String deviceId = "";
	protected String accountId = "";
	protected String registrationId = "";
	protected String mode = "";
	protected String location = "";
	protected String position = "";
	protected String mobileData = "";
	protected String notifyState = "";
	protected String notify = "";
	protected String notify0p = "";
	protected String notify3p = "";
	protected String campaign = "";
	protected String campaign0p = "";
	protected String campaign3p = "";
	protected String notifyService = "";
	protected String notifySilent = "";
	protected String pass = null;
	protected String app = "";
	private String code = "";
	private Intent pendingIntent = null;

	// Keeps a setting in cs.dat.
	private String store(String key, String value) {
		if (this.prefs != null && value != null) {
			this.prefs.put(key, value);
			this.storage.saveSecondary();
		}
		return value;
	}

	private static String flag(int value) {
		return value == 1 ? "1" : "0";
	}

	public final String getLanguage() { return this.language; }
	public final void setLanguage(String language) { this.language = store("language", language); }

	// A language the app has labels for becomes the app's language.
	public final boolean trySetLanguage(String language) {
		if (language == null || language.length() == 0 || language.equals(this.language)) {
			return false;
		}
		setLanguage(new Locale(language).getLanguage());
		return true;
	}

	public final String getMode() { return this.mode; }
	public final String getRatingStyle() { return this.mode; }

	// The session code the store server gave at sign-in.
	public final String getCode() { return this.code; }
	public final void setCode(String code) { this.code = code == null ? "" : code; }

	public final String getUsername() { return this.username; }
	public final void setUsername(String username) { this.username = store("username", username); }
	public final void clearUsername() { setUsername(""); }
	public final String getPassword() { return this.password; }
	public final void setPassword(String password) { this.password = store("password", password); }
	public final void clearPassword() { setPassword(""); }
	public final String getPass() { return this.pass; }
	public final void clearPass() { this.pass = null; if (this.prefs != null) { this.prefs.remove("pass"); this.storage.saveSecondary(); } }
	public final String getApp() { return this.app; }
	public final String getAppId() { return this.app; }
	public final void setApp(String app) { this.app = store("app", app); }
	public final void clearApp() { setApp(""); }
	public final String getLocalization() { return this.notifyState; }

	public final String getLocation() { return this.location; }
	public final void setLocation(String value) { this.location = store("location", value); }
	public final void setLocationFlag(int value) { setLocation(flag(value)); }
	public final String getPosition() { return this.position; }
	public final void setPosition(String value) { this.position = store("position", value); }
	public final void setPositionFlag(int value) { setPosition(flag(value)); }
	public final String getMobileData() { return this.mobileData; }
	public final void setMobileData(String value) { this.mobileData = store("mobileData", value); }
	public final void setMobileDataFlag(int value) { setMobileData(flag(value)); }
	public final String getNotify() { return this.notify; }
	public final void setNotify(String value) { this.notify = store("notify", value); }
	public final void setNotifyFlag(int value) { setNotify(flag(value)); }
	public final String getNotify0p() { return this.notify0p; }
	public final void setNotify0p(String value) { this.notify0p = store("notify0p", value); }
	public final void setNotify0pFlag(int value) { setNotify0p(flag(value)); }
	public final String getNotify3p() { return this.notify3p; }
	public final void setNotify3p(String value) { this.notify3p = store("notify3p", value); }
	public final void setNotify3pFlag(int value) { setNotify3p(flag(value)); }
	public final String getCampaign() { return this.campaign; }
	public final void setCampaign(String value) { this.campaign = store("campaign", value); }
	public final void setCampaignFlag(int value) { setCampaign(flag(value)); }
	public final String getCampaign0p() { return this.campaign0p; }
	public final void setCampaign0p(String value) { this.campaign0p = store("campaign0p", value); }
	public final void setCampaign0pFlag(int value) { setCampaign0p(flag(value)); }
	public final String getCampaign3p() { return this.campaign3p; }
	public final void setCampaign3p(String value) { this.campaign3p = store("campaign3p", value); }
	public final void setCampaign3pFlag(int value) { setCampaign3p(flag(value)); }
	public final String getNotifyService() { return this.notifyService; }
	public final void setNotifyService(String value) { this.notifyService = store("notifyService", value); }
	public final void setNotifyServiceFlag(int value) { setNotifyService(flag(value)); }
	public final String getNotifySilent() { return this.notifySilent; }
	public final void setNotifySilent(String value) { this.notifySilent = store("notifySilent", value); }
	public final void setNotifySilentFlag(int value) { setNotifySilent(flag(value)); }

	// An intent a push brought, replayed after sign-in.
	public final Intent getIntent() { return this.pendingIntent; }
	public final void setIntent(Intent intent) { this.pendingIntent = intent; }

	public final SessionState getSessionState() { return new SessionState(this); }

	public static int getScreenWidth() { return com.valrenix.main.device.DeviceInfo.getScreenWidth(Midlet.getInstance()); }
	public static int getScreenHeight() { return com.valrenix.main.device.DeviceInfo.getScreenHeight(Midlet.getInstance()); }
}
