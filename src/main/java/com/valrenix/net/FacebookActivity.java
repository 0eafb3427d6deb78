package com.valrenix.net;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Shows basic Facebook posting using 
 * <code>FacebookSession</code>
 */
public class FacebookActivity extends Activity implements View.OnClickListener {
	//use your app id here:
	FacebookSession facebookSession = new FacebookSession("YOUR_FACEBOOK_APP_ID");

	protected LinearLayout layout;
	protected EditText nameInput;
	protected EditText linkInput; 
	protected EditText messageInput;
	protected EditText descriptionInput;
	protected Button asyncPostButton;
	protected Button postButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// It's a good idea to use various permissions.
		String[] permissions = new String[] {"publish_stream", "read_stream", "offline_access"};
		// Opens the login dialog only when the session is not valid; otherwise nothing happens.
		// The result comes back through onActivityResult to the session's default listener.
		facebookSession.authorize(this, permissions);
		
		//layout.. it's not important.
		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		messageInput = new EditText(this);
		messageInput.setText("message");
		descriptionInput = new EditText(this);
		descriptionInput.setText("description");
		nameInput = new EditText(this);
		nameInput.setText("name");
		linkInput = new EditText(this);
		linkInput.setText("http://");
		asyncPostButton = new Button(this);
		asyncPostButton.setText("Post2Wall async.");
		asyncPostButton.setOnClickListener(this);
		postButton = new Button(this);
		postButton.setText("Post2Wall");
		postButton.setOnClickListener(this);
		super.setContentView(layout);

		layout.addView(messageInput);
		layout.addView(descriptionInput);
		layout.addView(nameInput);
		layout.addView(linkInput);
		layout.addView(asyncPostButton);
		layout.addView(postButton);
	}

	/**
	 * on auth.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The login started in onCreate finishes through this call. Without it the listener never
		// receives the token.
		facebookSession.onAuthResult(requestCode, resultCode, data);
	}

	/**
	 * User clicks on a button and we post..
	 */
	@Override
	public void onClick(View v) {
		//check if logged or not
		if(facebookSession.isLoggedIn()) {
			//post to wall
			facebookSession.postToWall(
					messageInput.getText() + "",
					descriptionInput.getText() + "",
					nameInput.getText() + "",
					linkInput.getText() + "",
					(v == asyncPostButton)
					);
		}
	}

	/*
	 * <<time flies>> and then user presses "back" button.
	 * pay attention to TwitterActivity.onKeyDown()
	 * too.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back starts TwitterActivity instead of closing this one. Returning true consumes the
			// key. Other keys return false without calling super.
			super.startActivity(new Intent(this,TwitterActivity.class));
			return true;
		}

		return false;
	}
}
