/*
 * Parses the payload at push.message.data.payload into fields and client extras, then passes the
 * same JSON string to the alert, layer and cache parsers, each of which reparses it. The order of
 * those calls matters because later puts overwrite earlier ones under the same extra names. Sound
 * data is read here into the SoundSettings fields. toJson builds the reply holding the client
 * token and public id.
 */
package com.valrenix.push.message;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushMessage2 implements Serializable {
	final PushInfo context;
	
	PushAlert alert;
	
	LayerSettings layer;
	
	SoundSettings sound;
	
	CacheSettings cache;
	
	String type;
	
	String link;
	
	String title;
	
	String subtitle;
	
	String unusedText;
	
	String unusedInfo;
	
	String orientation;
	
	String duration;
	
	String unusedValue;
	
	String soundLink;
	
	String publicId;
	
	String auto;
	
	String open;
	
	public PushMessage2(final PushInfo ctx) {
		super();
		
		context = ctx;
		alert = new PushAlert(this);
		layer = new LayerSettings(this);
		sound = new SoundSettings(this);
		cache = new CacheSettings(this);
		type = new String();
		link = new String();
		title = new String();
		subtitle = new String();
		unusedText = new String();
		unusedInfo = new String();
		orientation = new String();
		duration = new String();
		unusedValue = new String();
		soundLink = new String();
		publicId = new String();
		// These start as null, not empty, so when absent their extras carry null.
		auto = null;
		open = null;
	}
	
	/* Push Message */
	
	public final boolean parse(final String msg) {
		try {
			JSONObject base = new JSONObject(msg);
			JSONObject info = new JSONObject();
			JSONObject message = new JSONObject();
			JSONObject data = new JSONObject();
			JSONObject payload = new JSONObject();
			if (!base.isNull("push")) {info = base.getJSONObject("push");}
			if (!info.isNull("message")) {message = info.getJSONObject("message");}
			if (!message.isNull("data")) {data = message.getJSONObject("data");}
			if (!data.isNull("payload")) {payload = data.getJSONObject("payload");}
			if (!payload.isNull("auto")) {auto = payload.getString("auto");}
			if (!payload.isNull("open")) {open = payload.getString("open");}
			if (!payload.isNull("type")) {type = payload.getString("type");}
			if (!payload.isNull("duration")) {duration = payload.getString("duration");}
			if (!payload.isNull("orientation")) {orientation = payload.getString("orientation");}
			if (!payload.isNull("subtitle")) {subtitle = payload.getString("subtitle");}
			if (!payload.isNull("title")) {title = payload.getString("title");}
			if (!payload.isNull("public_id")) {publicId = payload.getString("public_id");}
			if (!payload.isNull("link")) {link = payload.getString("link");}
			if (!payload.isNull("sound_link")) {soundLink = payload.getString("sound_link");}
			// These puts happen even for empty values: duration goes to "time", orientation to
			// "mode", subtitle to "info", title to "text" and link to "page".
			context.owner.client.putExtra("time", duration);
			context.owner.client.putExtra("mode", orientation);
			context.owner.client.putExtra("info", subtitle);
			context.owner.client.putExtra("text", title);
			context.owner.client.putExtra("page", link);
			context.owner.client.putExtra("auto", auto);
			context.owner.client.putExtra("open", open);
			// The type extra is reset to empty here; layer.parse writes it again only when a layer
			// section exists.
			context.owner.client.putExtra("type", "");
			// Alert runs, then layer, then cache; a present layer overwrites text, page, type and
			// auto written above.
			alert.parse(msg);
			layer.parse(msg);
			// Sound is read inline into the SoundSettings fields, and no extra is put for it.
			JSONObject soundInfo = new JSONObject();
			if (!payload.isNull("sound")) {soundInfo = payload.getJSONObject("sound");}
			if (!soundInfo.isNull("link")) {sound.link = soundInfo.getString("link");}
			if (!soundInfo.isNull("format")) {sound.format = soundInfo.getString("format");}
			cache.parse(msg);
			return true;
		} catch (JSONException ex) {
			throw rethrow(ex); 
		}
	}
	
	/**
	 * Builds {"token": ..., "payload": publicId}; put errors are swallowed, and org.json drops a
	 * key whose value is null.
	 */
	public final String toJson() {
		JSONObject info = new JSONObject();
		try {
			info.put("token", context.owner.client.token);
			info.put("payload", publicId);
		} catch (JSONException ex) {
		}
		return info.toString();
	}
	
	/* Throws a checked exception without declaring it */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}

}
