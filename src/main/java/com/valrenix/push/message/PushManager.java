/*
 * Keeps the push client's registration state in the private preferences file "com.valrenix.push",
 * restoring it on construction and saving or clearing it on events. It acts as the client's own
 * event listener, forwarding each event to one optional app listener before acting on it. A
 * successful connection event sends the client's message intent to the configured service class.
 */
package com.valrenix.push.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

public class PushManager implements PushEventListener {
	
	/**
	 * The initializer runs before the constructor body and passes this as both owner and listener
	 * of the client.
	 */
	PushClient config = new DelayedRetry(this, this);
	
	PushEventListener listener = null;
	
	Context context = null;
	
	Class spe = null;
	
	public PushManager(final Context ctx, final Class service) {
		super();
		
		context = ctx;
		spe = service;
		SharedPreferences prefs = context.getSharedPreferences("com.valrenix.push", Context.MODE_PRIVATE);
		// A missing key yields null, so a fresh install gives the client all-null values.
		config.setAppId(prefs.getString("app_id", null));
		config.setUserId(prefs.getString("user_id", null));
		config.setNamespace(prefs.getString("namespace_id", null));
		config.setOs(prefs.getString("device_os", null));
		config.setId(prefs.getString("device_id", null));
		config.setUuid(prefs.getString("device_uuid", null));
		config.setInfo(prefs.getString("device_info", null));
		config.setToken(prefs.getString("token_id", null));
		config.setRegisterTime(prefs.getString("token_ts", null));
		config.setDate(prefs.getString("token_date", null));
		config.setValid(prefs.getString("token_valid", null));
		config.setExpiry(prefs.getString("token_expiry", null));
		// When the client reports saved state, a retry is started right away from the constructor.
		if (config.hasSavedState()) {config.retry();}
	}
	
	protected PushManager(final String uri) {
		super();
		
		// Sets static fields, so the host and port are shared by every user of PushApi; context
		// and spe are not set on this path.
		PushApi.host = uri;
		PushApi.port = 8080;
	}
	
	public final void setListener(final PushEventListener l) {
		// Only the first non-null listener is kept; later calls are ignored.
		if (listener == null) {listener = l;}
	}
	
	public final PushApi getConfig() {
		return config;
	}
	
	public final String getToken() {
		return config.getToken();
	}
	
	@Override
	public final void onRegisterEvent(final int sid, final String msg) {
		if (listener != null) {listener.onRegisterEvent(sid, msg);}
		// A sid of 0 saves all twelve values; commit writes synchronously before returning.
		if (sid == 0) {
			SharedPreferences prefs = context.getSharedPreferences("com.valrenix.push", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("app_id", config.getAppId());
			editor.putString("user_id", config.getUserId());
			editor.putString("namespace_id", config.getNamespace());
			editor.putString("device_os", config.getOs());
			editor.putString("device_id", config.getId());
			editor.putString("device_uuid", config.getUuid());
			editor.putString("device_info", config.getInfo());
			editor.putString("token_id", config.getToken());
			editor.putString("token_ts", config.getRegisterTime());
			editor.putString("token_date", config.getDate());
			editor.putString("token_valid", config.getValid());
			editor.putString("token_expiry", config.getExpiry());
			editor.commit();
		}
	}
	
	@Override
	public final void onUnregisterEvent(final int sid, final String msg) {
		if (listener != null) {listener.onUnregisterEvent(sid, msg);}
		if (sid == 0) {
			SharedPreferences prefs = context.getSharedPreferences("com.valrenix.push", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			// Clearing removes every key, so the next construction restores nulls.
			editor.clear();
			editor.commit();
		}
	}
	
	@Override
	public final void onConnectionEvent(final int sid, final String msg) {
		if (listener != null) {listener.onConnectionEvent(sid, msg);}
		if (sid == 0) {
	    	// The intent is aimed at the service class with an empty action; when it has no
	    	// extras, no service is started.
	    	Intent intent = config.getMessage();
	    	intent.setClass(context, spe);
	    	intent.setAction(new String());
			Bundle b = intent.getExtras();
			if (b == null || b.size() <= 0) {return;}
	    	context.startService(intent);
		}
	}

}
