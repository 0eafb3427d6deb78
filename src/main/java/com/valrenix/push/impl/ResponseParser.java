/*
 * Parses the JSON replies of the push server and writes the outcome into the shared PushManager.
 * Every reply is first judged by response.status.error_code, where only "0000" counts as success.
 * On failure, the registration and settings parsers clear the stored session result, the
 * credentials and the device state, and the settings parser also clears the preferences. The
 * registration and settings parsers accept a reply body only when system.release is "5.1.0". The
 * static helpers need no PushManager: one only reports success, and the other turns a notification
 * list into NotificationItem objects for a callback.
 */
package com.valrenix.push.impl;

import com.valrenix.push.util.CharsetString;
import com.valrenix.push.util.TextUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ResponseParser
{
	final PushManager context;

	ResponseParser(PushManager context)
	{
		this.context = context;
	}

	/**
	 * Any code other than exactly "0000" counts as an error, including an empty string. A reply
	 * without response, status or error_code throws JSONException instead of returning true.
	 */
	private static boolean hasError(String jsonResponse) throws JSONException
	{
		String error = getErrorCode(jsonResponse);
		return !"0000".equals(error);
	}

	private static String getErrorCode(String jsonResponse) throws JSONException
	{
		// The whole reply is parsed again on each call, so callers that later read the body parse
		// it a second time.
		JSONObject jSONObject = new JSONObject(jsonResponse);
		JSONObject response = jSONObject.getJSONObject("response");
		JSONObject status = response.getJSONObject("status");
		String errorCode = status.getString("error_code");
		return errorCode;
	}

	/**
	 * Null bytes return false and change no state. On an error reply the method returns false
	 * after clearing the session result, the credentials and the device state.
	 */
	final boolean parseRegistration(byte[] bytes, PushSettings credentials) throws JSONException
	{
		boolean succeeded = false;
		if (bytes != null)
		{
			String jsonResponse = new CharsetString(bytes).toString();
			if (hasError(jsonResponse))
			{
				this.context.setResult(null);
				this.context.clearCredentials();
				this.context.clearDeviceState();
			}
			else
			{
				// The username and password are copied from the credentials before the release
				// check, so they stay stored even when the release is not "5.1.0" and the method
				// returns false.
				if (credentials != null)
					this.context.setUsername(credentials.getClientId());
				if (credentials != null)
					this.context.setPassword(credentials.getClientSecret());
				// Get a handle to the JSON response contents
				JSONObject jSONObject = new JSONObject(jsonResponse);
				JSONObject response = jSONObject.getJSONObject("response");
				JSONObject system = response.getJSONObject("system");
				JSONObject device = response.getJSONObject("device");
				// Get the response details
				String lastSync = new StringBuilder(String.valueOf(system.getString("release"))).toString();
				String appId = new StringBuilder(String.valueOf(device.getString("app_id"))).toString(); 
				// Only a 5.1.0 response is accepted
				if ("5.1.0".equals(lastSync))
				{
					// A literal app id of "null" or "NULL" is not stored, yet the reply still
					// counts as a success. For example, app_id "NULL" with release "5.1.0" returns
					// true and keeps the old app id.
					if(!"null".equals(appId) && !"NULL" .equals(appId) )
						   this.context.setApp(appId);
					succeeded = true;
				}
			}
		}
		return succeeded;
	}

	/**
	 * This works like parseRegistration, but an error reply also clears the preferences. A
	 * successful reply must contain response.user.preferences, or getJSONObject throws.
	 */
	final boolean parseSettings(PushSettings credentials, byte[] bytes) throws JSONException
	{
		boolean succeeded = false;
		if (bytes != null)
		{
			String jsonResponse = new CharsetString(bytes).toString();
			if (hasError(jsonResponse))
			{
				this.context.setResult(null);
				this.context.clearCredentials();
				this.context.clearDeviceState();
				this.context.clearPreferences();
			}
			else
			{
				if (credentials != null)
					this.context.setUsername(credentials.getClientId());
				if (credentials != null)
					this.context.setPassword(credentials.getClientSecret());
				// Get a handle to the JSON response contents
				JSONObject jSONObject = new JSONObject(jsonResponse);
				JSONObject response = jSONObject.getJSONObject("response");
			    JSONObject system = response.getJSONObject("system");
				JSONObject device = response.getJSONObject("device");
				JSONObject user = response.getJSONObject("user");
				JSONObject prefs = user.getJSONObject("preferences");
				// Get the response details
				String lastSync = new StringBuilder(String.valueOf(system.getString("release"))).toString();
				String sessId = new StringBuilder(String.valueOf(system.getString("sessionid"))).toString();
				String appId = new StringBuilder(String.valueOf(device.getString("app_id"))).toString(); 

				// Only a 5.1.0 response is accepted and saved
				if ("5.1.0".equals(lastSync))
				{
				   if(!"null".equals(appId) && !"NULL".equals(appId))
				       this.context.setApp(appId);
				   if(!"null".equals(sessId) && !"NULL".equals(sessId))
				       this.context.setResult(sessId);
				   // theme and language are required keys. If either is missing, getString throws
				   // after the app id and session id have already been stored, which leaves a
				   // partial update.
				   this.context.setGradient(new StringBuilder(String.valueOf(prefs.getString("theme"))).toString());
				   this.context.setLanguage(new StringBuilder(String.valueOf(prefs.getString("language"))).toString());
				   
				   // location, position and mobile_data are optional, so a missing key leaves the
				   // earlier stored flag in place.
				   if (prefs != null && prefs.length() > 0 && prefs.has("location")) 
		            this.context.setLocationFlag( TextUtils2.parseInt(new StringBuilder(String.valueOf(prefs.getString("location"))).toString())); 
		            if (prefs != null && prefs.length() > 0 && prefs.has("position")) 
			        this.context.setPositionFlag( TextUtils2.parseInt(new StringBuilder(String.valueOf(prefs.getString("position"))).toString()));
			        if (prefs != null && prefs.length() > 0 && prefs.has("mobile_data")) 
			        this.context.setMobileDataFlag( TextUtils2.parseInt(new StringBuilder(String.valueOf(prefs.getString("mobile_data"))).toString()));
					
					// The eight push and odnotif keys are required; any one that is missing throws
					// JSONException, and the method then returns no result.
					this.context.setNotifyFlag(TextUtils2.parseInt(new StringBuilder(String.valueOf(prefs.getString("push"))).toString()));
					this.context.setNotify0pFlag(TextUtils2.parseInt(new StringBuilder(String.valueOf(prefs.getString("push_op"))).toString()));
					this.context.setNotify3pFlag(TextUtils2.parseInt(new StringBuilder(String.valueOf(prefs.getString("push_3p"))).toString()));
					this.context.setNotifyServiceFlag(TextUtils2.parseInt(new StringBuilder(String.valueOf(prefs.getString("push_srv"))).toString()));
					this.context.setNotifySilentFlag(TextUtils2.parseInt(new StringBuilder(String.valueOf(prefs.getString("push_slt"))).toString()));
					this.context.setCampaignFlag(TextUtils2.parseInt(new StringBuilder(String.valueOf(prefs.getString("odnotif"))).toString()));
					this.context.setCampaign0pFlag(TextUtils2.parseInt(new StringBuilder(String.valueOf(prefs.getString("odnotif_op"))).toString()));
					this.context.setCampaign3pFlag(TextUtils2.parseInt(new StringBuilder(String.valueOf(prefs.getString("odnotif_3p"))).toString()));
					
					NotificationSettings handler = null;
					handler = this.context.getListener2();
					// Without a listener, the flags are stored and the method returns true, but
					// authConfig is not saved.
					if (handler != null) {
						// For the three optional flags the listener is updated only on "1" or "0",
						// so any other value leaves its state unchanged.
						if ("1".equals(this.context.getLocation()))
							handler.setLocation(true);
						else if ("0".equals(this.context.getLocation()))
							handler.setLocation(false);
						if ("1".equals(this.context.getPosition()))
							handler.setPosition(true);
						else if ("0".equals((this.context.getPosition())))
							handler.setPosition(false);
						if ("1".equals(this.context.getMobileData()))
							handler.setOperatorCampaign(true);
						else if ("0".equals((this.context.getMobileData())))
							handler.setOperatorCampaign(false);

						// Here any value other than "1" sets the listener flag to false.
						handler.setNotification("1".equals(this.context.getNotify()));
						handler.setCampaign("1".equals(this.context.getNotify0p()));
						handler.setServiceNotification("1".equals(this.context.getNotify3p()));
						handler.setSilentNotification("1".equals(this.context.getNotifyService()));
						handler.setThirdPartyNotification("1".equals(this.context.getNotifySilent()));
						
						handler.setOperatorNotification("1".equals(this.context.getCampaign()));
						handler.setMobileData("1".equals(this.context.getCampaign0p()));
						handler.setThirdPartyCampaign("1".equals(this.context.getCampaign3p()));
						try
						{
							// If the save fails, error 11 is reported and false is returned, but
							// the flags already set on the context and on the listener stay as
							// they are.
							this.context.authConfig.save(this.context.context);
						}
						catch (Exception e)
						{
							PushManager.reportError(11);
							return succeeded;
						}
					}
					succeeded = true;
				}
			}
		}
		return succeeded;
	}

	/**
	 * Only the status code decides the result. An error reply clears the session result and
	 * returns false, a success returns true with no state change, and null bytes return false.
	 */
	final boolean parseStatus(byte[] bytes, PushBase handler)
			throws JSONException
	{
		boolean succeeded = false;
		if (bytes != null)
		{
			String jsonResponse = new CharsetString(bytes).toString();
			if (hasError(jsonResponse))
			{
				String error = null;
				if (handler != null)
					error = getErrorCode(jsonResponse);
				this.context.setResult(null);
			}
			else
			{
				String reply = null;
				if (handler != null)
					reply = getErrorCode(jsonResponse);
				succeeded = true;
			}
		}
		return succeeded;
	}

	/**
	 * Null bytes short-circuit to false without parsing anything; otherwise the result is true
	 * exactly when the error code is "0000".
	 */
	static boolean isSuccess(byte[] bytes) throws JSONException {
		boolean hasError = (bytes == null || hasError(new CharsetString(bytes).toString()));
		return !hasError;
	}

	/**
	 * This method is static and changes no PushManager state. An error reply or null bytes return
	 * false without calling the callback.
	 */
	static boolean parseNotifications(byte[] bytes, int notificationType,
			ResultCallback callbackObject) throws JSONException
	{
		boolean success = false;
		if (bytes != null)
		{
			String jsonResponse = new CharsetString(bytes).toString();
			if (!hasError(jsonResponse))
			{
				// Get a handle to the JSON response contents
				JSONObject jSONObject = new JSONObject(jsonResponse);
				JSONObject response = jSONObject.getJSONObject("response");
				JSONObject notification = response
						.getJSONObject("notification");
				// Get the contents
				JSONArray pushNotifications = notification.getJSONArray(notificationType == 1 ? "push" : "ondemand");
				// The result array has one slot per JSON element, so an empty list still reaches
				// the callback as a zero-length array.
				NotificationItem[] results = new NotificationItem[pushNotifications
						.length()];
				for (int counter = 0; counter < pushNotifications.length(); ++counter)
				{
					results[counter] = new NotificationItem();
					JSONObject object = pushNotifications.getJSONObject(counter);
					// public_id and title are required in every item; if one is missing, the
					// exception ends the parse before the callback runs.
					String id = object.getString("public_id");
					String subject = object.getString("title");
					// msg_status, campaign_type and sent_date are set only when the key is present
					// and not JSON null, so the other items keep whatever default NotificationItem
					// has.
					if(!object.isNull("msg_status")) {
						String msgStatus = object.getString("msg_status");
						results[counter].setMsgStatus(msgStatus);
					}
					if(!object.isNull("campaign_type")) {
						String campaingType = object.getString("campaign_type");
						results[counter].setCampaignType(campaingType);
					}
					if(!object.isNull("sent_date")) {
						String sentDate = object.getString("sent_date");
						results[counter].setSentDate(sentDate);
					}
					results[counter].setTitle(subject);
					results[counter].setPublicId(id);
					results[counter].setType(notificationType);
				}
				success = true;
				if (callbackObject != null)
					callbackObject.onResults(results, notificationType);
			}
		}
		return success;
	}
}
