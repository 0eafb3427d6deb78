package com.valrenix.net;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Dialog listener for <code>FacebookSession</code>.
 * This listener can be temporary or permanent/persistent.
 */
public class FacebookDialogListener extends FacebookRequestListener implements Facebook.DialogListener {
	/**
	 * These three fields record only the latest dialog callback; each callback overwrites them.
	 */
	private String lastEvent;
	private Bundle result;
	private Throwable error2;
	/**
	 * Request callbacks from AsyncFacebookRunner are relayed here. Each relay checks for null, so
	 * delegate can be cleared.
	 */
	FacebookRequestListener delegate = new FacebookRequestListener();
	/**
	 * Null until FacebookSession.setListener assigns it.
	 */
	protected Facebook facebook;
	/**
	 * Stays null until restoreSession runs. Until then, onComplete does not persist the token.
	 */
	FacebookSessionStore sessionStore = null;
	protected String accessToken = null;
	/**
	 * -1 together with a null accessToken means no token is held.
	 */
	protected long accessExpires = -1;

	/**
	 * Restores the session token
	 *
	 * @param context
	 *            : the activity context
	 */
	public final void restoreSession(Context context) {
		String sessionName = FacebookSessionStore.sessionPreferencesName;
		if (context != null && sessionName != null) {
			sessionStore = new FacebookSessionStore(context, sessionName);
			//restore
			String accessToken = sessionStore.getToken();
			long accessExpires = sessionStore.getTokenExpires();
			// The token is applied only after setListener has set facebook, and only with a
			// non-negative expiry.
			if (facebook != null && accessToken != null && accessExpires >= 0) {
				facebook.setAccessToken(accessToken);
				facebook.setAccessExpires(accessExpires);
			}
		}
	}

	/**
	 * When called, means the authentication succeeded
	 * extract the token and save it so we are ready to interact with Facebook
	 */
	@Override
	public void onComplete(Bundle values) {
		lastEvent = "onComplete";
		result = values;
		if(facebook!=null) {
			// The token is read from the Facebook object, not from the values bundle.
			accessToken = facebook.getAccessToken();
			accessExpires = facebook.getAccessExpires();
			if (sessionStore != null && sessionStore.isPersistent()) {
				// Saving the information in the local storage for later use
				sessionStore.saveToken(accessToken, accessExpires);
			}
		}
	}

	/**
	 * When called, the connection has been cancelled
	 */
	@Override
	public void onCancel() {
		lastEvent = "onCancel";
		// reset all
		accessToken = null;
		accessExpires = -1;
	}

	/**
	 * When called, an error occurred. To get the code and the description:
	 * error.getErrorCode() error.getMessage()
	 */
	@Override
	public void onError(DialogError error) {
		// Errors keep the current token fields.
		lastEvent = "onError";
		error2 = error;
	}

	@Override
	public void onFacebookError(FacebookError e) {
		lastEvent = "onFacebookError";
		error2 = e;
	}

	/*
	 * Implementing the Facebook's platform request to relay the call to our delegate.
	 */

	/**
	 * The process was completed successfully, and you get a response String you can parse.
	 */
	@Override
	public void onComplete(String response, Object state) {
		if (delegate != null) {
			delegate.onComplete(response, state);
		}
	}

	/**
	 * (Facebook) Error code and response from server in case of an error
	 */
	@Override
	public void onFacebookError(FacebookError e, Object state) {
		if (delegate != null) {
			delegate.onFacebookError(e, state);

		}
	}

	/**
	 * FileNotFoundException can occur while loading an image from http.
	 */
	@Override
	public void onFileNotFoundException(FileNotFoundException e, Object state) {
		if (delegate != null) {
			delegate.onFileNotFoundException(e, state);

		}
	}

	/**
	 * IOException can occur while reading from/writing to network from an active connection
	 */
	@Override
	public void onIOException(IOException e, Object state) {
		if (delegate != null) {
			delegate.onIOException(e, state);
		}
	}

	/**
	 * Invalid url pattern.
	 */
	@Override
	public void onMalformedURLException(MalformedURLException e, Object state) {
		if (delegate != null) {
			delegate.onMalformedURLException(e, state);
		}
	}

	/**
	 * Left empty here; FacebookLoginListener overrides both dialog callbacks.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
