/*
 * Reads push.transport into connection strings and fills the nested SessionInfo from its session
 * object. Missing levels become empty objects, so absent keys keep their current values, and JSON
 * errors are rethrown unchecked. toJson writes part of this state back as a JSON object.
 */
package com.valrenix.push.message;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class TransportSettings implements Serializable {
	final PushMessage owner;
	
	SessionInfo session;
	
	String network;
	
	String address;
	
	String port;
	
	String secure;
	
	String scheme;
	
	public TransportSettings(final PushMessage msg) {
		super();
		
		owner = msg;
		session = new SessionInfo(this);
		network = new String();
		address = new String();
		port = new String();
		secure = new String();
		scheme = new String();
	}
	
	/* Push Message */
	
	public final boolean parse(final String msg) {
		try {
			JSONObject base = new JSONObject(msg);
			JSONObject info = new JSONObject();
			JSONObject transport = new JSONObject();
			if (!base.isNull("push")) {info = base.getJSONObject("push");}
			if (!info.isNull("transport")) {transport = info.getJSONObject("transport");}
			if (!transport.isNull("network")) {network = transport.getString("network");}
			if (!transport.isNull("address")) {address = transport.getString("address");}
			if (!transport.isNull("port")) {port = transport.getString("port");}
			if (!transport.isNull("secure")) {secure = transport.getString("secure");}
			if (!transport.isNull("scheme")) {scheme = transport.getString("scheme");}
			// The session is read only when present; otherwise SessionInfo keeps the values it
			// already had.
			if (!transport.isNull("session")) {
				JSONObject sessionInfo = transport.getJSONObject("session");
				if (!sessionInfo.isNull("id")) {session.id = sessionInfo.getString("id");}
				if (!sessionInfo.isNull("ts")) {session.ts = sessionInfo.getString("ts");}
				if (!sessionInfo.isNull("idle")) {session.idle = sessionInfo.getString("idle");}
			}
		} catch (JSONException e) {
			throw rethrow(e); 
		}
		return true;
	}
	
	/**
	 * The output object holds only network, address and port; secure, scheme and the session do
	 * not appear in it.
	 */
	public final String toJson() {
		JSONObject transport = new JSONObject();
		try {
			new JSONObject(session.toJson());
			transport.put("network", network);
			transport.put("address", address);
			transport.put("port", port);
		} catch (JSONException e) {
		}
		return transport.toString();
	}
	
	/* Throws a checked exception without declaring it */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}

}
