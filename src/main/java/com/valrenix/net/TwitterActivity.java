package com.valrenix.net;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * Basic Twitter interaction example.
 * <code>onClick()</code> sends an update
 * that might be rejected due to being "duplicated".
 * this class does lightweight error handling and
 * notifies user when a duplicate is reported.
 */
public class TwitterActivity extends Activity implements View.OnClickListener {
	TwitterManager twitterHelper;

	protected LinearLayout layout;
	protected EditText messageInput;
	protected Button postButton;
	/**
	 * Built at field initialisation with this activity. The same listener is handed to the helper
	 * on every click.
	 */
	private TwitterDialogListener twitterListener = new TwitterActivityListener(this);

	/** on create.. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		twitterHelper = new TwitterManager(this);
		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		messageInput = new EditText(this);
		messageInput.setText("message");
		postButton = new Button(this);
		postButton.setText("UpdateStatus");
		postButton.setOnClickListener(this);
		super.setContentView(layout);
		layout.addView(messageInput);
		layout.addView(postButton);
	}

	/**
	 * Posting an update
	 * or handling login request.
	 */
	@Override
	public void onClick(View v) {
		//set our listener
		twitterHelper.setListener(twitterListener);
		//check if logged or not.
		if(twitterHelper.isLoggedIn()) {
			//post an update
			try {
				// postStatus may throw, for example when the text repeats an earlier status. A
				// duplicate is detected only by the substring "duplicate" in the exception
				// message. Any other failure shows the failed result and is printed.
				twitterHelper.postStatus(messageInput.getText() + "");
				showResult(TwitterActivityAction.TWITTER_POST, TwitterActivityResult.SUCCESS);
			} catch (Exception e) {
				//check for duplicate
				if(e.getMessage() != null && e.getMessage().contains("duplicate")) {
					showResult(TwitterActivityAction.TWITTER_POST, TwitterActivityResult.DUPLICATE);
				} else {
					//for other reasons as well
					showResult(TwitterActivityAction.TWITTER_POST, TwitterActivityResult.FAILED);
				}
				e.printStackTrace();
			}
		} else {
			//login.
			twitterHelper.authorize();
		}
	}

	/**
	 * Shows resulting action to user feedback
	 */
	final void showResult(TwitterActivityAction action, TwitterActivityResult actionResult) {
		switch (action) {
		case TWITTER_POST:
			switch (actionResult) {
			case SUCCESS:
				Toast.makeText(this, "Posted Successfully",
						Toast.LENGTH_LONG).show();
				break;
			case DUPLICATE:
				// The duplicate text differs from the FAILED text only by its trailing dots.
				Toast.makeText(this, "Posting Failed...",
						Toast.LENGTH_LONG).show();
				break;
			case FAILED:
				Toast.makeText(this, "Posting Failed",
						Toast.LENGTH_LONG).show();
				break;
			}
			break;
		case TWITTER_LOGIN:
			// DUPLICATE under TWITTER_LOGIN matches no case and shows nothing.
			switch (actionResult) {
			case SUCCESS:
				Toast.makeText(this, "Login Successful",
						Toast.LENGTH_LONG).show();
				break;
			case FAILED:
				Toast.makeText(this, "Login Failed",
						Toast.LENGTH_LONG).show();
				break;
			}
			break;
		}
	}

	/*
	 * <<time flies>> and then user presses "back" button.
	 * pay attention to <code>FacebookActivity.onKeyDown()</code>
	 * too. we go into <code>FacebookActivity</code> here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Together with FacebookActivity.onKeyDown, back switches between the two screens, so
			// neither activity closes by back.
			super.startActivity(new Intent(this, FacebookActivity.class));
			return true;
		}

		return false;
	}

}
