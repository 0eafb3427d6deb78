package com.valrenix.push;

import android.content.Context;

import com.valrenix.push.util.prefs.LoadingProperties;

public class PushSettings2 {

	public static String serverUrl = "203.0.113.10:8080/mobicents";
	protected static String pushApiUrl = "203.0.113.10:8080/push-api";
	protected static String downloadUrl = "203.0.113.10:80/download";
	protected static String pcUrl = "203.0.113.10:80/pc/1";
	public static int platformId = 1;
	// The JSON API, the pull (store) service and the client id the requests carry. cs.dat's "web"
	// key names the store server and its "push" key the push server, host:port/path each; the
	// "socket" key, host:port, names the push server's WebSocket when it listens elsewhere.
	public static String settings = "http://" + pushApiUrl;
	public static String pushUrl = "http://" + serverUrl;
	public static String clientId = String.valueOf(platformId);
	protected static int locationMode = 1;
	protected static int errorCount = 0;
	protected static int retryCount = 0;

	// STRING OBJECTS
	LoadingProperties store = null;
	private String result = new String();
	private String language = new String();
	private String username = new String();
	private String password = new String();
	private String gradient = new String();
	private String location = new String();
	private String position = new String();
	private String mobileData = new String();
	private String notify = new String();
	private String notify3p = new String();
	private String notify0p = new String();
	private String notifyService = new String();
	private String notifySilent = new String();
	private String campaign = new String();
	private String campaign3p = new String();
	private String campaign0p = new String();
	private String app = new String();
	private String extra = new String();

	// BOOLEAN OBJECTS
	protected boolean active = false;
	protected boolean paused = false;
	protected boolean connected = false;
	protected boolean ready = false;
	protected boolean enabled = true;
	protected boolean failed = false;
	protected boolean busy = false;
	protected boolean autoStart = true;

	/**
	 * Open the settings store and load any values stored in it.
	 * 
	 * @param context
	 *            whose configuration is being retrieved and updated in here.
	 * @param name
	 *            the store resource name that has to be considered for opening
	 *            the store.
	 */
	protected PushSettings2(final Context context, final String name) {
		// Initialize
		store = new LoadingProperties(context, name);
		if (!store.isEmpty() && store.size() > 0) {
			this.language = store.getProperty("language",
					new String());
			this.username = store.getProperty("username",
					new String());
			this.password = store.getProperty("password",
					new String());
			this.gradient = store.getProperty("gradient",
					new String());
			this.location = store.getProperty("location",
					new String());
			this.position = store.getProperty("position",
					new String());
			this.mobileData = store.getProperty("mobileData",
					new String());
			this.notify = store.getProperty("notify", new String());
			this.notify3p = store.getProperty("notify3p",
					new String());
			this.notify0p = store.getProperty("notify0p",
					new String());
			this.notifyService = store.getProperty(
					"notifyService", new String());
			this.notifySilent = store.getProperty("notifySilent",
					new String());
			this.campaign = store.getProperty("campaign",
					new String());
			this.campaign3p = store.getProperty("campaign3p",
					new String());
			this.campaign0p = store.getProperty("campaign0p",
					new String());
			this.app = store.getProperty("app", new String());
		}
		if (store.getProperty("web") != null) {
			serverUrl = store.getProperty("web");
			pushUrl = "http://" + serverUrl;
		}
		if (store.getProperty("push") != null) {
			pushApiUrl = store.getProperty("push");
			settings = "http://" + pushApiUrl;
			com.valrenix.push.message.PushApi.host = store.getProperty("socket", pushApiUrl.split("/")[0]);
		}
	}

	@Override
	public String toString() {
		return getResult();
	}

	/*
	 * Getters and setters.
	 */
	/**
	 * @return the result, with any "null" text removed.
	 */
	public final String getResult() {
		return (new StringBuilder(String.valueOf(result))).toString()
				.replace("null", "").replace("NULL", "");
	}

	/**
	 * @param result
	 *            the result to set
	 */
	public final void setResult(final String result) {
		this.result = result;
	}

	/**
	 * @param language
	 *            the language to set
	 */
	public final void setLanguage(final String language) {
		this.language = language;
		store.put("language", language);
	}

	/**
	 * @return the username
	 */
	protected final String getUsername() {
		return username;
	}

	/**
	 * @param username
	 *            the username to set
	 */
	public final void setUsername(final String username) {
		this.username = username;
		store.put("username", username);
	}

	/**
	 * Remove the stored username.
	 */
	public final void clearUsername() {
		this.username = null;
		store.remove("username");
	}

	/**
	 * @return the password
	 */
	protected final String getPassword() {
		return password;
	}

	/**
	 * @param password
	 *            the password to set
	 */
	public final void setPassword(final String password) {
		this.password = password;
		store.put("password", password);
	}

	/**
	 * Remove the stored password.
	 */
	public final void clearPassword() {
		this.password = null;
		store.remove("password");
	}

	/**
	 * @param gradient
	 *            the gradient to set
	 */
	public final void setGradient(final String gradient) {
		this.gradient = gradient;
		store.put("gradient", gradient);
	}

	/**
	 * @return the location
	 */
	public final String getLocation() {
		return location;
	}

	/**
	 * @param location
	 *            the location to set
	 */
	private void setLocation(final String location) {
		this.location = location;
		store.put("location", location);
	}

	/**
	 * @param location
	 *            1 to enable the location, anything else to disable it
	 */
	public final void setLocationFlag(int location) {
		if (location == 1)
			setLocation("1");
		else
			setLocation("0");
	}

	/**
	 * @return the position
	 */
	public final String getPosition() {
		return position;
	}

	/**
	 * @param position
	 *            the position to set
	 */
	private void setPosition(final String position) {
		this.position = position;
		store.put("position", position);
	}

	/**
	 * @param position
	 *            1 to enable the position, anything else to disable it
	 */
	public final void setPositionFlag(int position) {
		if (position == 1)
			setPosition("1");
		else
			setPosition("0");
	}

	/**
	 * @return the status of mobile data
	 */
	public final String getMobileData() {
		return mobileData;
	}

	/**
	 * @param mobileData
	 *            the mobile data status to set
	 */
	private void setMobileData(final String mobileData) {
		this.mobileData = mobileData;
		store.put("mobileData", mobileData);
	}

	/**
	 * @param mobileData
	 *            1 to enable mobile data, anything else to disable it
	 */
	public final void setMobileDataFlag(int mobileData) {
		if (mobileData == 1)
			setMobileData("1");
		else
			setMobileData("0");
	}

	/**
	 * @return the notify setting
	 */
	public final String getNotify() {
		return notify;
	}

	/**
	 * @param notify
	 *            the notify setting to set
	 */
	private void setNotify(final String notify) {
		this.notify = notify;
		store.put("notify", notify);
	}

	/**
	 * @param notify
	 *            1 to enable, anything else to disable
	 */
	public final void setNotifyFlag(int notify) {

		if (notify == 1)
			setNotify("1");
		else
			setNotify("0");
	}

	/**
	 * @return the notify3p setting
	 */
	public final String getNotify3p() {
		return notify3p;
	}

	/**
	 * @param notify3p
	 *            the notify3p setting to set
	 */
	private void setNotify3p(final String notify3p) {
		this.notify3p = notify3p;
		store.put("notify3p", notify3p);
	}

	/**
	 * @param notify3p
	 *            1 to enable, anything else to disable
	 */
	public final void setNotify3pFlag(int notify3p) {
		if (notify3p == 1)
			setNotify3p("1");
		else
			setNotify3p("0");
	}

	/**
	 * @return the notify0p setting
	 */
	public final String getNotify0p() {
		return notify0p;
	}

	/**
	 * @param notify0p
	 *            the notify0p setting to set
	 */
	private void setNotify0p(final String notify0p) {
		this.notify0p = notify0p;
		store.put("notify0p", notify0p);
	}

	/**
	 * @param notify0p
	 *            1 to enable, anything else to disable
	 */
	public final void setNotify0pFlag(int notify0p) {
		if (notify0p == 1)
			setNotify0p("1");
		else
			setNotify0p("0");
	}

	/**
	 * @return the notifyService setting
	 */
	public final String getNotifyService() {
		return notifyService;
	}

	/**
	 * @param notifyService
	 *            the notifyService setting to set
	 */
	private void setNotifyService(final String notifyService) {
		this.notifyService = notifyService;
		store.put("notifyService", notifyService);
	}

	/**
	 * @param notifyService
	 *            1 to enable, anything else to disable
	 */
	public final void setNotifyServiceFlag(int notifyService) {
		if (notifyService == 1)
			setNotifyService("1");
		else
			setNotifyService("0");
	}

	/**
	 * @return the notifySilent setting
	 */
	public final String getNotifySilent() {
		return notifySilent;
	}

	/**
	 * @param notifySilent
	 *            the notifySilent setting to set
	 */
	private void setNotifySilent(final String notifySilent) {
		this.notifySilent = notifySilent;
		store.put("notifySilent", notifySilent);
	}

	/**
	 * @param notifySilent
	 *            1 to enable, anything else to disable
	 */
	public final void setNotifySilentFlag(int notifySilent) {
		if (notifySilent == 1)
			setNotifySilent("1");
		else
			setNotifySilent("0");
	}

	/**
	 * @return the campaign setting
	 */
	public final String getCampaign() {
		return campaign;
	}

	/**
	 * @param campaign
	 *            the campaign setting to set
	 */
	private void setCampaign(final String campaign) {
		this.campaign = campaign;
		store.put("campaign", campaign);
	}

	/**
	 * @param campaign
	 *            1 to enable, anything else to disable
	 */
	public final void setCampaignFlag(int campaign) {
		if (campaign == 1)
			setCampaign("1");
		else
			setCampaign("0");
	}

	/**
	 * @return the campaign3p setting
	 */
	public final String getCampaign3p() {
		return campaign3p;
	}

	/**
	 * @param campaign3p
	 *            the campaign3p setting to set
	 */
	private void setCampaign3p(final String campaign3p) {
		this.campaign3p = campaign3p;
		store.put("campaign3p", campaign3p);
	}

	/**
	 * @param campaign3p
	 *            1 to enable, anything else to disable
	 */
	public final void setCampaign3pFlag(int campaign3p) {
		if (campaign3p == 1)
			setCampaign3p("1");
		else
			setCampaign3p("0");
	}

	/**
	 * @return the campaign0p setting
	 */
	public final String getCampaign0p() {
		return campaign0p;
	}

	/**
	 * @param campaign0p
	 *            the campaign0p setting to set
	 */
	private void setCampaign0p(final String campaign0p) {
		this.campaign0p = campaign0p;
		store.put("campaign0p", campaign0p);
	}

	/**
	 * @param campaign0p
	 *            1 to enable, anything else to disable
	 */
	public final void setCampaign0pFlag(int campaign0p) {
		if (campaign0p == 1)
			setCampaign0p("1");
		else
			setCampaign0p("0");
	}

	/**
	 * @return the app-id
	 */
	public final String getApp() {
		return (new StringBuilder(String.valueOf(app))).toString()
				.replace("null", "").replace("NULL", "");
	}

	/**
	 * @param app
	 *            the app-id to set
	 */
	public final void setApp(final String app) {
		this.app = app;
		store.put("app", app);
	}

	/**
	 * Remove the stored app-id.
	 */
	public final void clearApp() {
		this.app = null;
		store.remove("app");
	}
}
