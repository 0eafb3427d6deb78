/*
 * Passes dialog callbacks on to owner.listener until a connect URL has been handled, then ignores
 * failure, cancel and dismiss.
 */
package com.valrenix.net;

import android.content.DialogInterface;

final class AuthorizationListener implements TwitterDialogListener {
	final TwitterManager owner;
	
  String failureMessage;
	boolean done;
	
	AuthorizationListener(TwitterManager owner) {
		this.owner = owner;
    failureMessage = "Failed opening authorization page";
	}

	@Override
	public final void onConnectUrl(String url) {
		owner.handleConnectUrl(url);
		// Set only after handleConnectUrl returns, so an exception there leaves later callbacks
		// still forwarded.
		this.done = true;
	}

	@Override
	public final void onFailure(String error) {
		// Reports the fixed failureMessage, not the error text given.
		if (!done)
		  owner.listener.onFailure(failureMessage);
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (!done) {
		  owner.listener.onCancel(dialog);
		}
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (!done) {
		  owner.listener.onDismiss(dialog);
		}
	}

}
