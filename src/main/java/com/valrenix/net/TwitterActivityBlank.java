package com.valrenix.net;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class TwitterActivityBlank extends Activity {
	TwitterManager twitterHelper;
	String message;

	private String secret;
	private String key;

	/** on create.. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		handleExtras(extras);
	}

	/**
	 * For re-start on finish()
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleExtras(intent.getExtras());
	}

	/**
	 * Reads message and keys, then logs in or posts the message.
	 */
	private void handleExtras(Bundle extras) {
		// With null extras, the message and keys from an earlier intent are kept.
		if (extras != null) {
			message = extras.getString("message");
			secret = extras.getString("secret");
			key = extras.getString("key");
		}
		// Both key and secret must be present; if either is missing, the default keys are used.
		if (key == null || secret == null) {
			// use default keys
			twitterHelper = new TwitterManager(this);
		} else {
			// use keys provided
			twitterHelper = new TwitterManager(this, key, secret);
		}

		//adding our logging/posting agent
		twitterHelper.setListener(new TwitterBlankListener(this));

		// When logged out, the activity stays open after authorize; closing it is left to
		// TwitterBlankListener.
		if (!twitterHelper.isLoggedIn()) {
			// we login.
			twitterHelper.authorize();
			// we'll return from this method and shutdown afterwards.
		} else {
			//we need to post.
			try {
				twitterHelper.postStatus(message);
				showResult(TwitterBlankAction.TWITTER_POST, TwitterBlankResult.SUCCESS);
			} catch (Exception e) {
				// The return still runs finally, so the activity closes with or without an error.
				// A failure shows the post-failed toast.
				showResult(TwitterBlankAction.TWITTER_POST, TwitterBlankResult.FAILED);
				return;
			} finally {
				super.onBackPressed();
				super.finish();
			}
		}
	}

	/**
	 * Shows resulting action to user feedback
	 */
	final void showResult(TwitterBlankAction action, TwitterBlankResult actionResult) {
		// Within this class only SUCCESS and FAILED are passed in. TwitterBlankListener receives this
		// activity and may pass other results.
		switch (action) {
		case TWITTER_POST:
			switch (actionResult) {
			case SUCCESS:
				Toast.makeText(this, LocalizedMessages.getPostSuccessMessage(),
						Toast.LENGTH_LONG).show();
				break;
			case DUPLICATE:
				Toast.makeText(this, LocalizedMessages.getPostDuplicateMessage(),
						Toast.LENGTH_LONG).show();
				break;
			case FAILED:
				Toast.makeText(this, LocalizedMessages.getPostFailedMessage(),
						Toast.LENGTH_LONG).show();
				break;
			}
			break;
		case TWITTER_LOGIN:
			switch (actionResult) {
			case SUCCESS:
				Toast.makeText(this, LocalizedMessages.getLoginSuccessMessage(),
						Toast.LENGTH_LONG).show();
				break;
			case FAILED:
				Toast.makeText(this, LocalizedMessages.getLoginFailedMessage(),
						Toast.LENGTH_LONG).show();
				break;
			}
			break;
		}
	}

}
