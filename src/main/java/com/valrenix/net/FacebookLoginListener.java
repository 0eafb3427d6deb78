/*
 * Turns Facebook login dialog outcomes into actions on a FacebookActivityBlank. The completion,
 * cancel and error callbacks first run the parent FacebookDialogListener handling, then show a
 * login toast and close the activity with onBackPressed and finish. On success, the fields the
 * activity read from its extras are posted asynchronously through the activity's session. The
 * activity must set facebookSession and those fields before authorization completes.
 */
package com.valrenix.net;

import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.FacebookError;

/**
 * A more specific Facebook listener for login state.
 */
public final class FacebookLoginListener extends FacebookDialogListener {
	final FacebookActivityBlank activity;

	public FacebookLoginListener(FacebookActivityBlank activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onComplete(Bundle values) {
		// The parent must run first so the token is copied, and saved when the store is
		// persistent, before posting.
		super.onComplete(values);
		activity.showResult(FacebookAction.FB_LOGIN, LoginResult.SUCCESS);
		//we have to post...
		FacebookSession session = activity.facebookSession;
		// With no valid session nothing is posted, but the success toast has already shown and the
		// activity still closes.
		if(session != null && session.isLoggedIn()) {
			session.postToWall(
					activity.message,
					activity.description,
					activity.name,
					activity.link,
					true
			);
		} 
		//finish activity to return back to parent
		activity.onBackPressed();
		activity.finish();

	}

	/*
	 * Stuff that we must explicitly handle.
	 */

	@Override
	public final void onCancel() {
		super.onCancel();
		activity.showResult(FacebookAction.FB_LOGIN, LoginResult.CANCEL);
		activity.onBackPressed();
		activity.finish();
	}

	@Override
	public final void onError(DialogError error) {
		super.onError(error);
		activity.showResult(FacebookAction.FB_LOGIN, LoginResult.ERROR);
		activity.onBackPressed();
		activity.finish();
	}

	@Override
	public final void onFacebookError(FacebookError error) {
		super.onFacebookError(error);
		activity.showResult(FacebookAction.FB_LOGIN, LoginResult.ERROR);
		activity.onBackPressed();
		activity.finish();		
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// The dialog-level callbacks show no toast; a null dialog is not dismissed, but the
		// activity is still closed.
		if(dialog!=null) {
			dialog.dismiss();
		}
		activity.onBackPressed();
		activity.finish();
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if(dialog!=null) {
			dialog.dismiss();
		}
		activity.onBackPressed();
		activity.finish();
	}
}
