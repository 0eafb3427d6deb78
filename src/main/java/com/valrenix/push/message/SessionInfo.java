/*
 * Holds the session id, ts and idle strings that TransportSettings.parse fills and serializes them
 * as JSON object text; empty defaults come out as "".
 */
package com.valrenix.push.message;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionInfo implements Serializable {
	final TransportSettings owner;
	
	String id;
	
	String ts;
	
	String idle;
	
	public SessionInfo(final TransportSettings os) {
		super();
		
		owner = os;
		id = new String();
		ts = new String();
		idle = new String();
	}
	
	/* Push Message */
	
	public final String toJson() {
		JSONObject session = new JSONObject();
		try {
			session.put("id", id);
			session.put("ts", ts);
			session.put("idle", idle);
		} catch (JSONException e) {
		}
		return session.toString();
	}

}
