package com.valrenix.net;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import twitter4j.auth.AccessToken;

/*
 *
 * TwitterSession
 * A custom class to hold the current logged in user's token info. Useful to persist the login across app usages.
 *
 */
public final class TwitterSession {

	//Lets create a preferences file for keeping track of the token and secret
	protected static String preferencesName = "TwitterSession";

	/**
	 * Set only when both context and name are non-null. While persistent is true, save,
	 * getAccessToken and clear read them.
	 */
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;


	/**
	 * we should let users store token / token secret in
	 * shared preferences...
	 */
	boolean persistent = true;

	private String token;
	private String tokenSecret;
	private String userName;

	/**
	 * The field initialiser runs before this body, so persistent is always true here.
	 */
	private TwitterSession(Context context, String preferencesName) {
		if (context != null && preferencesName != null) {
			if (persistent) {
				//Lets immediately load the user's preferences (if any)
				prefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
				prefsEditor = prefs.edit();
			}
		}
	}

	public TwitterSession(Context context) {
		// The literal, not the static preferencesName, is used, so changing that field does not
		// move the file.
		this(context, "TwitterSession");
	}

	public final void save(AccessToken accessToken, String userName) {

		// accessToken must be non-null.
		String token = accessToken.getToken();
		String tokenSecret = accessToken.getTokenSecret();

		this.token = token;
		this.tokenSecret = tokenSecret;
		this.userName = userName;

		if (persistent) {
			//save token, tokenSecret and user name to the preferences
			prefsEditor.putString("auth_key", token);
			prefsEditor.putString("auth_key_secret", tokenSecret);
			prefsEditor.putString("user_name", userName);
			// commit writes synchronously; its boolean result is ignored.
			prefsEditor.commit();
		}
	}

	/*
	 * getAccessToken()
	 * Returns an AccessToken object composed of the setup's saved token and tokenSecret
	 */
	public final AccessToken getAccessToken() {
	    String token = null;
	    String tokenSecret = null;

	    if (!persistent) {
	        token = this.token;
	    } else {
	        // When persistent, the in-memory fields are ignored and only the stored values count.
	        // Both values must be present, or null is returned.
	        token = this.prefs.getString("auth_key", null);
	    }

	    if (!persistent) {
	        tokenSecret = this.tokenSecret;
	    } else {
	        tokenSecret = this.prefs.getString("auth_key_secret", null);
	    }

	    if (token != null && tokenSecret != null) {
	        return new AccessToken(token, tokenSecret);
	    } else {
	        return null;
	    }
	}

	/**
	 * Removes preferences.
	 * used for logout.
	 */
	public final void clear(){
		// Clears every key in the file, not only the three written by save. The in-memory token
		// fields stay as they are.
		Map<String, ?> map = prefs.getAll();
		if ((map!= null) && (map.size()>0)) {
			SharedPreferences.Editor edit = prefs.edit();
			edit.clear();
			edit.commit();
		}
	}


}
