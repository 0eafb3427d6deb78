/*
 * Reads the layer section at push.message.data.payload.layer and writes its values as display
 * extras on the client. Unlike the other section parsers, it returns true before writing any extra
 * when the layer object is absent. PushMessage2.parse calls it after putting its own extras, so
 * the keys written here replace earlier values under the same names.
 */
package com.valrenix.push.message;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class LayerSettings implements Serializable {
	final PushMessage2 owner;
	
	String unused;
	
	String type;
	
	String text;
	
	String link;
	
	String imageLink;
	
	String lines;
	
	String maxLines;
	
	String position;
	
	String background;
	
	String foreground;
	
	public LayerSettings(final PushMessage2 msg) {
		super();
		
		owner = msg;
		unused = null;
		type = new String();
		text = new String();
		link = new String();
		imageLink = new String();
		lines = new String();
		maxLines = new String();
		position = new String();
		background = new String();
		foreground = new String();
	}
	
	/* Push Message */
	
	public final boolean parse(final String msg) {
		try {
			JSONObject base = new JSONObject(msg);
			JSONObject info = new JSONObject();
			JSONObject message = new JSONObject();
			JSONObject data = new JSONObject();
			JSONObject payload = new JSONObject();
			JSONObject layer = new JSONObject();
			if (!base.isNull("push")) {info = base.getJSONObject("push");}
			if (!info.isNull("message")) {message = info.getJSONObject("message");}
			if (!message.isNull("data")) {data = message.getJSONObject("data");}
			if (!data.isNull("payload")) {payload = data.getJSONObject("payload");}
			// Returning here leaves every extra set earlier, such as text, page, type and auto
			// from PushMessage2, untouched.
			if (!payload.isNull("layer")) {layer = payload.getJSONObject("layer");} else {return true;}
			if (!layer.isNull("type")) {type = layer.getString("type");}
			if (!layer.isNull("text")) {text = layer.getString("text");}
			if (!layer.isNull("link")) {link = layer.getString("link");}
			if (!layer.isNull("image_link")) {imageLink = layer.getString("image_link");}
			if (!layer.isNull("lines")) {lines = layer.getString("lines");}
			if (!layer.isNull("maxlines")) {maxLines = layer.getString("maxlines");}
			if (!layer.isNull("position")) {position = layer.getString("position");}
			if (!layer.isNull("background")) {background = layer.getString("background");}
			if (!layer.isNull("foreground")) {foreground = layer.getString("foreground");}
		} catch (JSONException e) {
			throw rethrow(e); 
		}
		// The image link goes under "link" and the page link under "page"; each is written only
		// when non-empty, so an empty value keeps any earlier "page".
		if (imageLink != null && imageLink.length() > 0) {owner.context.owner.client.putExtra("link", imageLink);}
		if (link != null && link.length() > 0) {owner.context.owner.client.putExtra("page", link);}
		if (text != null && text.length() > 0) {owner.context.owner.client.putExtra("text", text);}
		// These extras are written unconditionally, so a present layer without these keys writes
		// empty strings, replacing the earlier values.
		owner.context.owner.client.putExtra("type", type);
		owner.context.owner.client.putExtra("line", lines);
		// A non-empty maxlines replaces lines under the same "line" key; with lines "2" and
		// maxlines "4", "line" ends as "4".
		if (maxLines != null && maxLines.length() > 0) {owner.context.owner.client.putExtra("line", maxLines);}
		owner.context.owner.client.putExtra("area", position);
		owner.context.owner.client.putExtra("back", background);
		owner.context.owner.client.putExtra("fore", foreground);
		// Whenever a layer exists, "full" and "auto" become the string "true", replacing the auto
		// value PushMessage2 took from the payload.
		owner.context.owner.client.putExtra("full", "true");
		owner.context.owner.client.putExtra("auto", "true");
		return true;
	}
	
	/* Throws a checked exception without declaring it */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}

}
