/*
 * Reads push.message.status and reports success by its code; toJson rebuilds the five status
 * fields as a JSON object.
 */
package com.valrenix.push.message;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushStatus implements Serializable {
	final PushMessage owner;
	
	String description;
	
	String message;
	
	String language;
	
	String code;
	
	String type;
	
	public PushStatus(final PushMessage msg) {
		super();
		
		owner = msg;
		description = new String();
		message = new String();
		language = new String();
		code = new String();
		type = new String();
	}
	
	/* Push Message */
	
	public final boolean parse(final String msg) {
		try {
			JSONObject base = new JSONObject(msg);
			JSONObject info = new JSONObject();
			JSONObject message = new JSONObject();
			JSONObject status = new JSONObject();
			if (!base.isNull("push")) {info = base.getJSONObject("push");}
			if (!info.isNull("message")) {message = info.getJSONObject("message");}
			// With no status object, parse returns true and leaves every field unchanged.
			if (!message.isNull("status")) {status = message.getJSONObject("status");} else {return true;}
			if (!status.isNull("description")) {description = status.getString("description");}
			if (!status.isNull("message")) {this.message = status.getString("message");}
			if (!status.isNull("language")) {language = status.getString("language");}
			if (!status.isNull("code")) {code = status.getString("code");}
			if (!status.isNull("type")) {type = status.getString("type");}
			// Any code other than "0000" returns false, including an absent code that stays empty;
			// "0001" gives false.
			if (!"0000".equals(code)) {return false;}
			return true;
		} catch (JSONException e) {
			throw rethrow(e); 
		}
	}
	
	/**
	 * All five fields are written as strings, so empty defaults appear as "".
	 */
	public final String toJson() {
		JSONObject status = new JSONObject();
		try {
			status.put("description", description);
			status.put("message", message);
			status.put("language", language);
			status.put("code", code);
			status.put("type", type);
		} catch (JSONException e) {
		}
		return status.toString();
	}
	
	/* Throws a checked exception without declaring it */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}

}
