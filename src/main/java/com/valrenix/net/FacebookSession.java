package com.valrenix.net;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;

/**
 * <code>FacebookSession</code> class for Facebook
 * posting without the help of <code>Facebook SDK</code> UI
 * elements. Uses <i>post to wall</i> method via.
 * {@link FacebookSession#postToWall(String, String, String, String, boolean)}.
 *
 * <p>Wall posting is obviously not the only way to post on Facebook.
 * please consult SDK docs for further integration.
 */
public final class FacebookSession {

	/** session instance */
	private static FacebookSession instance = null;
	public static String httpMethod = "GET";
	public static String cachedValue = null;
	/** session listener ... */
	private FacebookDialogListener listener = null;
	/** Facebook auth helper class */
	private Facebook facebook = null;

	/**
	 * custom listener
	 */
	private FacebookSession(
			FacebookDialogListener loginListener, String appId) {
		// The Facebook object must exist before setListener, which hands it to the listener.
		facebook = new Facebook(appId);
		setListener(loginListener);
	}

	/**
	 * appId-able
	 */
	public FacebookSession(String appId) {
		this(new FacebookDialogListener(), appId);
	}

	/**
	 * No appId. See the other signature.
	 */
	public FacebookSession() {
		this(new FacebookDialogListener(), "YOUR_FACEBOOK_APP_ID");
	}
	
	/**
	 * Fetch data
	 */
	private String request2(String url, Bundle params, String method) {
		// Returns null when there is no valid session or on any exception (only its message is
		// printed). Callers treat null as failure.
		String buffer = null;
		boolean validSession = facebook.isSessionValid();
		if (!validSession) {
			// no valid session: nothing is requested
		} else {
			try {
				buffer = facebook.request(url, params, method);
			} catch (Exception ex) {
				System.out.println(ex.getMessage());
			}
		}
		return buffer;
	}

	/**
	 * Call this.
	 */
	public final void authorize(Activity activity, String[] permissions) {
		// authorize only when there is no valid session
		if (!facebook.isSessionValid()) {
			// With a valid session no dialog opens, so the listener gets no callback. Callers
			// check isLoggedIn to decide what happens next.
			facebook.authorize(activity, permissions, listener);
		}
	}

	/**
	 * We'll return from login completion unless the user cancels
	 * the dialog we opened in the first place.
	 */
	public final void onAuthResult(int requestCode, int resultCode, Intent data) {
		// Must be called from onActivityResult of the activity passed to authorize, or the login
		// never completes.
		facebook.authorizeCallback(requestCode, resultCode, data);
	}

	/**
	 * if false, authorize the session again.
	 */
	public final boolean isLoggedIn() {
		return facebook.isSessionValid();
	}

	/**
	 * set the listener and hand it the Facebook instance.
	 */
	public final void setListener(FacebookDialogListener listener) {
		this.listener = listener;
		// The listener must be non-null. restoreSession and onComplete both work on this Facebook
		// object.
		this.listener.facebook = facebook;
	}

	/**
	 * get the listener.
	 */
	public final FacebookDialogListener getListener() {
		return listener;
	}

	/**
	 * post various feed parameters to wall. empty parameters are left out.
	 * if {@code async} is {@code true}, the request goes through
	 * <code>AsyncFacebookRunner</code> and {@code false} is returned;
	 * otherwise, we'll see if <code>response</code> is sane or not.
	 */
	public final boolean postToWall(
			String message, String description, String name, String link,
			boolean async) {
		// Null or empty fields are left out. With all four empty, an empty bundle is posted.
		Bundle parameters = new Bundle();
		if(message!=null && message.length()>0) {
			parameters.putString("message", message);
		}
		if(description!=null && description.length()>0) {
			parameters.putString("description", description);
		}
		if(name!=null && name.length()>0) {
			parameters.putString("name", name);
		}
		if(link!=null && link.length()>0) {
			parameters.putString("link", link);
		}

		boolean result = false;
		// The async path always returns false. With an invalid session it sends nothing and calls
		// no listener.
		if (async) {
			// use asyncrunner
			Object state = new Object();
			if (facebook.isSessionValid()) {
				AsyncFacebookRunner runner = new AsyncFacebookRunner(facebook);
				runner.request("me/feed", parameters, "POST", listener, state);
			}
		} else {
			// do it here and now. blocking op.
			String str = request2("me/feed", parameters, "POST");
			// A response of null, "" or "false" gives false; any other text gives true.
			result = (str != null && !str.equals("") && !str.equals("false"));
		}
		return result;
	}
}
