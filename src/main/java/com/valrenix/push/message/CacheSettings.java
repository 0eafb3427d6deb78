/*
 * Reads the cache section of a JSON push message at push.message.data.payload.cache and copies its
 * three settings into extras on the client reached through owner.context.owner.client. Each
 * missing level of the path is replaced by an empty object, so an absent section leaves the fields
 * empty and writes no extra. A JSON error is thrown unchecked through rethrow.
 */
package com.valrenix.push.message;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class CacheSettings implements Serializable {
	final PushMessage2 owner;
	
	String enabled;
	
	String external;
	
	String lifetime;
	
	public CacheSettings(final PushMessage2 msg) {
		super();
		
		owner = msg;
		// Fields start as empty strings, so when a key is absent the equality checks below match
		// nothing and no extra is written for it.
		enabled = new String();
		external = new String();
		lifetime = new String();
	}
	
	/* Push Message */
	
	public final boolean parse(final String msg) {
		try {
			JSONObject base = new JSONObject(msg);
			JSONObject info = new JSONObject();
			JSONObject message = new JSONObject();
			JSONObject data = new JSONObject();
			JSONObject payload = new JSONObject();
			JSONObject cache = new JSONObject();
			if (!base.isNull("push")) {info = base.getJSONObject("push");}
			if (!info.isNull("message")) {message = info.getJSONObject("message");}
			if (!message.isNull("data")) {data = message.getJSONObject("data");}
			if (!data.isNull("payload")) {payload = data.getJSONObject("payload");}
			if (!payload.isNull("cache")) {cache = payload.getJSONObject("cache");}
			if (!cache.isNull("enable")) {enabled = cache.getString("enable");}
			if (!cache.isNull("protected")) {external = cache.getString("protected");}
			if (!cache.isNull("lifetime")) {lifetime = cache.getString("lifetime");}
		} catch (JSONException ex) {
			throw rethrow(ex); 
		}
		// Only "1"/"true" or "0"/"false" set cache.enabled; any other text, including the empty
		// default, leaves the extra unset.
		if ("1".equals(enabled) || "true".equals(enabled)) {owner.context.owner.client.putExtra("cache.enabled", true);}
		else
		if ("0".equals(enabled) || "false".equals(enabled)) {owner.context.owner.client.putExtra("cache.enabled", false);}
		// The protected flag is stored as an int: "1" or "true" gives 0, and "0" or "false" gives
		// 1.
		if ("1".equals(external) || "true".equals(external)) {owner.context.owner.client.putExtra("cache.external", 0);}
		else
		if ("0".equals(external) || "false".equals(external)) {owner.context.owner.client.putExtra("cache.external", 1);}
		// Parsed as a decimal int, so "3600" becomes 3600; text such as "1h" makes
		// Integer.parseInt throw NumberFormatException out of parse.
		if (lifetime != null && lifetime.length() > 0) {owner.context.owner.client.putExtra("cache.lifetime", Integer.parseInt(lifetime));}
		return true;
	}
	
	/* Throws a checked exception without declaring it */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
		// The generic cast is erased at runtime, so the original checked exception propagates
		// unchanged though undeclared; the RuntimeException return type only lets callers write
		// throw rethrow(ex).
		throw (T) thrown;
	}

}
