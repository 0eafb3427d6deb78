/*
 * Reads the alert section at push.message.data.payload.alert and sets one client extra per enabled
 * flag. Missing levels become empty objects, so an absent section leaves all four fields empty and
 * sets nothing. JSON errors are rethrown unchecked.
 */
package com.valrenix.push.message;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushAlert implements Serializable {
	final PushMessage2 owner;
	
	String vibrate;
	
	String lights;
	
	String sound;
	
	String all;
	
	public PushAlert(final PushMessage2 msg) {
		super();
		
		owner = msg;
		vibrate = new String();
		lights = new String();
		sound = new String();
		all = new String();
	}
	
	/* Push Message */
	
	public final boolean parse(final String msg) {
		try {
			JSONObject base = new JSONObject(msg);
			JSONObject info = new JSONObject();
			JSONObject message = new JSONObject();
			JSONObject data = new JSONObject();
			JSONObject payload = new JSONObject();
			JSONObject alert = new JSONObject();
			if (!base.isNull("push")) {info = base.getJSONObject("push");}
			if (!info.isNull("message")) {message = info.getJSONObject("message");}
			if (!message.isNull("data")) {data = message.getJSONObject("data");}
			if (!data.isNull("payload")) {payload = data.getJSONObject("payload");}
			if (!payload.isNull("alert")) {alert = payload.getJSONObject("alert");}
			if (!alert.isNull("vibrate")) {vibrate = alert.getString("vibrate");}
			if (!alert.isNull("lights")) {lights = alert.getString("lights");}
			if (!alert.isNull("sound")) {sound = alert.getString("sound");}
			if (!alert.isNull("all")) {all = alert.getString("all");}
		} catch (JSONException ex) {
			throw rethrow(ex); 
		}
		// Only "1" or "true" is written, and the raw string is stored, so an extra may hold either
		// "1" or "true"; any other value leaves the extra unset and keeps whatever was there
		// before.
		if ("1".equals(vibrate) || "true".equals(vibrate)) {owner.context.owner.client.putExtra("push.vibrate", vibrate);}
		if ("1".equals(lights) || "true".equals(lights)) {owner.context.owner.client.putExtra("push.lights", lights);}
		if ("1".equals(sound) || "true".equals(sound)) {owner.context.owner.client.putExtra("push.sound", sound);}
		if ("1".equals(all) || "true".equals(all)) {owner.context.owner.client.putExtra("push.all", all);}
		return true;
	}
	
	/* Throws a checked exception without declaring it */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}

}
