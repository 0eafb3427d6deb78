package com.valrenix.net;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Hiding android login screen..
 * your flow: check if logged .. if not
 * then login and post.
 */
public class FacebookActivityBlank extends Activity 
{
	/**
	 * These fields are also read by FacebookLoginListener.onComplete to post once login succeeds.
	 */
	String message;
	String description;
	String name;
	String link;
	private String appId;

	FacebookSession facebookSession;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//get the message
		handleExtras(super.getIntent().getExtras());
	}

	/*
	 * for re-starting the activity on finish()
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleExtras(intent.getExtras());
	}
	
	/**
	 * on auth.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		facebookSession.onAuthResult(requestCode, resultCode, data);
	}	

	/**
	 * This is not user-friendly thing...
	 */
	private void handleExtras(Bundle extras) {
		// Values are overwritten only when the extras are non-empty. A later intent with no extras
		// reuses the previous message and app id. A missing key reads as null.
		if(extras != null && extras.size()>0) {
			message = extras.getString("message");
			description = extras.getString("descr");
			name = extras.getString("name");
			link = extras.getString("link");
			appId = extras.getString("id");
		}
		//create a new session..
		facebookSession = appId == null ? new FacebookSession() : new FacebookSession(appId);
		//set listener..
		facebookSession.setListener(new FacebookLoginListener(this));
		//since we return to app's activity..
		//we might need to get the token... again
		facebookSession.getListener().restoreSession(this);
		//check if logged or not..
		if(!facebookSession.isLoggedIn()) {
			// It's a good idea to use various permissions.
			String[] permissions = new String[] {"publish_stream", "read_stream", "offline_access"};
			// The post and finish happen later in FacebookLoginListener.onComplete, after
			// onActivityResult forwards the login result.
			facebookSession.authorize(this, permissions);
			//we'll return from this method and shutdown afterwards.
		} else {
			//we need to post.
			facebookSession.postToWall(message,description,name,link,true);
			showResult(FacebookAction.FB_POST, LoginResult.SUCCESS);
			super.onBackPressed();
			super.finish();
		}
	}

	/**
	 * Shows resulting action to user feedback
	 */
	final void showResult(FacebookAction action, LoginResult actionResult) {
		// Package-private so FacebookLoginListener can report login outcomes.
		switch (action) {
		case FB_POST:
			switch (actionResult) {
			case SUCCESS:
				Toast.makeText(this, FacebookMessages.getPostSuccess(),
						Toast.LENGTH_LONG).show();
				break;
			case CANCEL:
				Toast.makeText(this, FacebookMessages.getPostCancel(),
						Toast.LENGTH_LONG).show();
				break;
			case ERROR:
				Toast.makeText(this, FacebookMessages.getPostError(),
						Toast.LENGTH_LONG).show();
				break;
			}
			break;
		case FB_LOGIN:
			switch (actionResult) {
			case SUCCESS:
				Toast.makeText(this, FacebookMessages.getLoginSuccess(),
						Toast.LENGTH_LONG).show();
				break;
			case CANCEL:
				Toast.makeText(this, FacebookMessages.getLoginCancel(),
						Toast.LENGTH_LONG).show();
				break;
			case ERROR:
				Toast.makeText(this, FacebookMessages.getLoginError(),
						Toast.LENGTH_LONG).show();
				break;
			}
			break;
		}
	}
}
