/*
 * Translucent pop-up activity that shows a WebView inside a RelativeLayout overlay, placed by a
 * "key_pos" code. The view loads plain text, an image page or a link depending on "key_type". It
 * extends Activity directly, so WebActivity's intent parsing does not apply and every setting
 * comes from extras read in onCreate. onCreate also cancels a notification, sets orientation and
 * background, and can hand a ThreadFinishTimer the "key_time" value. The class is its own click,
 * key, touch, focus and long-click listener; back finishes. finish may launch a follow-up activity
 * from the extras, and a new intent restarts the class with the new extras.
 */
package com.valrenix.push.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valrenix.push.NetworkStatus;
import com.valrenix.push.PushService;
import com.valrenix.push.util.TextUtils2;

/**
 * A helper class that opens content in a pop-up view.
 */
public class PushWebView extends Activity implements WebViewListeners {
	protected Thread worker;
	WebView webView;
	private LoadingDialog dialog;
	private LinearLayout contentLayout;
	private RelativeLayout overlayLayout;

	/**
	 * Clean up the activity.
	 */
	@Override
	public void onDestroy() {
		// 0 maps to SCREEN_ORIENTATION_USER.
		setOrientationFromCode(0);
		super.onDestroy();
	}

	/**
	 * Hide the activity when move to background.
	 */
	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Default creator, before UI layout creates a basic view holder.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Unlike PushViewWeb, "full" defaults to false, so the full-screen and lock-screen flags
		// are set only on request.
		if (getIntent().getBooleanExtra("full", false)) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Alpha 0 makes the decor fully transparent, matching the translucent theme, so the
		// activity underneath shows through.
		getWindow().getDecorView().setBackgroundColor(Color.argb(0, 0, 0, 0));
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);

		final LinearLayout.LayoutParams oDataLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// WRAP_CONTENT lets the web view take only its own size, so the position rules from
		// setLayoutOrientation have room to move it.
		final RelativeLayout.LayoutParams oOverlayLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		final RelativeLayout oOverlayHolder = new RelativeLayout(this);
		oOverlayHolder.setLayoutParams(oDataLayout);
		oOverlayHolder.setOnClickListener(this);
		oOverlayHolder.setOnKeyListener(this);
		overlayLayout = oOverlayHolder;

		final LinearLayout oDataHolder = new LinearLayout(this);
		oDataHolder.setOrientation(LinearLayout.VERTICAL);
		oDataHolder.setBackgroundColor(0x00000000);
		oDataHolder.setLayoutParams(oDataLayout);
		oDataHolder.setOnClickListener(this);
		oDataHolder.setOnKeyListener(this);
		contentLayout = oDataHolder;

		final WebView oWebView = new PushWebDoubleTapWebView(this, this);
		oWebView.setBackgroundColor(0x00000000);
		oWebView.setVerticalScrollBarEnabled(false);
		oWebView.setHorizontalScrollBarEnabled(false);
		oWebView.getSettings().setPluginState(PluginState.OFF);
		oWebView.getSettings().setJavaScriptEnabled(true);
		oWebView.getSettings().setBuiltInZoomControls(false);
		oWebView.getSettings().setSupportZoom(false);
		// The web view starts INVISIBLE.
		oWebView.setVisibility(View.INVISIBLE);
		oWebView.setLayoutParams(oOverlayLayout);

		final ExtrasWebViewClient oWebClient = new ExtrasWebViewClient(this);
		oWebView.setOnLongClickListener(oWebClient);
		oWebView.setOnClickListener(oWebClient);
		oWebView.setWebViewClient(oWebClient);

		this.webView = oWebView;

		// The web view must sit directly in the RelativeLayout overlay, because
		// setLayoutOrientation only applies rules when the parent is a RelativeLayout.
		oDataHolder.addView(oOverlayHolder);
		oOverlayHolder.addView(oWebView);

		// Activity's own onNewIntent is called, not this class's override, which would start
		// another copy of the activity.
		super.onNewIntent(super.getIntent());
		super.setIntent(super.getIntent());

		final NetworkStatus handler;
		handler = new NetworkStatus(this);
		if (handler.isCellularConnected() || handler.isWifiConnected()
				|| handler.isAnyNetworkConnected()) {

			final int notifyId;
			notifyId = getIntent().getIntExtra("notify_id", -1);
			// Unlike PushViewWeb, the notification is cancelled without any resource check.
			if (notifyId >= 0) {
				PushService.cancelNotification(this, notifyId);
			}

			final Bundle oContent = super.getIntent().getExtras();
			if (oContent != null && oContent.size() > 0) {
				String strFile = oContent.getString("key_text");
				if (strFile != null) {
					// The text is padded with one space on each side, so "Hi" becomes " Hi ". The
					// padded text is at least 2 characters long, so a non-null value always passes
					// the length test below.
					strFile = " " + strFile + " ";
				}

				final int iOverlay;

				if (strFile != null && strFile.length() > 0) {
					this.setTitle(strFile);
				}

				String strUrl = oContent.getString("key_link");
				String strMark = oContent.getString("key_page");
				final String strType = oContent.getString("key_type");
				// endsWith is called on the literal, so the text branch matches when key_type is a
				// suffix of ".txt", such as ".txt" or "txt". For a null type the StringBuilder
				// yields "null", which matches neither image literal, so it falls through to
				// key_link.
				if (strType != null && ".txt".endsWith(strType)) {
					// Plain text is loaded with no base URL, using the padded key_text as the
					// body.
					oWebView.loadDataWithBaseURL(null, strFile, "text/plain", "US_ASCII", null);
				} else if (".png".endsWith(new StringBuilder()
						.append(strType).toString())
						|| ".jpg".endsWith(new StringBuilder().append(
								strType).toString())) {
					// Image types load key_page rather than key_link.
					if (strMark != null) {
						oWebView.loadUrl(strMark);
					}
				} else if (strUrl != null) {
					oWebView.loadUrl(strUrl);
				}

				// A missing key_pos reads as 0, which reaches the default centre case.
				iOverlay = oContent.getInt("key_pos");
				setLayoutOrientation(oWebView, iOverlay);

				strUrl = oContent.getString("key_mode");
				if (strUrl != null && strUrl.length() > 0) {
					final int iMode;
					// strUrl is reused here to hold key_mode, and later key_time.
					iMode = TextUtils2.parseInt(strUrl);
					setOrientationFromCode(iMode);
				}

				strUrl = oContent.getString("key_time");
				if (strUrl != null && strUrl.length() > 0) {
					final WebThreadController oHandler;
					oHandler = new WebThreadController(this);
					// A key_time that is not an integer is silently ignored, and no timer thread
					// is set.
					try {
						oHandler.replaceThread(new ThreadFinishTimer(oHandler,
								Integer.parseInt(strUrl)));
					} catch (NumberFormatException nx) {
					}
				}

				if (oContent != null && oContent.size() > 0) {
					int viewOrientation;
					// This runs after key_mode, so an "orientation" extra overrides it. The
					// default -1 leaves the orientation unchanged.
					viewOrientation = oContent.getInt("orientation", -1);
					setOrientationFromCode(viewOrientation);
					// alpha defaults to 0, giving full transparency; 0.5 gives 127 after
					// truncation. A "background" extra replaces the computed colour.
					viewOrientation = (int) (oContent.getFloat("alpha", 0.0f) * 255);
					getWindow().getDecorView().setBackgroundColor(
							Color.argb(viewOrientation, 0, 0, 0));
					viewOrientation = oContent.getInt("background", Color
							.argb(viewOrientation, 0, 0, 0));
					getWindow().getDecorView().setBackgroundColor(
							viewOrientation);
					setVisible(oContent.getBoolean("visible", true));
					final String strTitle = oContent.getString("title");
					if (strTitle != null) {
						setTitle(strTitle);
					}
				}

			}
		} else {
			// finish does not end onCreate, so setContentView below still runs.
			Toast.makeText(this, "No Network Connectivity!", Toast.LENGTH_SHORT)
					.show();
			finish();
		}

		setContentView(oDataHolder, oDataLayout);
	}

	/**
	 * Enters in pause state.
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Returns from pause state.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Catches the key, helps to finish on press of back button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back interrupts the worker and finishes. Every other key returns false without calling
		// super.onKeyDown.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final WebThreadController oCurrent;
			oCurrent = new WebThreadController(this);
			oCurrent.interruptThread();
			finish();
			result = true;
		}
		return result;
	}

	/**
	 * Handles the changes in orientation.
	 */
	@Override
	public void onConfigurationChanged(final Configuration cnfNew) {
		super.onConfigurationChanged(cnfNew);
	}

	/**
	 * Handle the intent when new intent or notifications are invoked. Starts
	 * the activity again with the new extras.
	 */
	@Override
	public void onNewIntent(final Intent theIntent) {
		super.onNewIntent(theIntent);
		System.out.println("PushAPI:::::" + System.currentTimeMillis()
				+ " onNewIntent: " + this);
		final Intent wIntent = new Intent();
		// The extras are copied to a new intent, with no action and no request code.
		wIntent.putExtras(theIntent.getExtras());
		wIntent.setClass(this, this.getClass());
		startActivity(wIntent);
	}

	/**
	 * Places the view in its parent according to the given position code.
	 */
	private void setLayoutOrientation(final View viewRef, final int iPosition) {
		// Codes 1-9 and 11-33 form a 3x3 grid. For the two-digit codes the tens digit is the row
		// and the units digit the column, so 23 is middle right and 5 is middle centre.
		if ((viewRef != null) && viewRef.getParent() instanceof RelativeLayout) {
			final RelativeLayout.LayoutParams oParams;
			oParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			switch (iPosition) {
			// default is written first but still matches only values not listed below, such as 0
			// or 10.
			default: // Centre.
				oParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				oParams.addRule(RelativeLayout.CENTER_VERTICAL);
				oParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				break;
			case 1: // Top left.
			case 11:
				oParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				oParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				break;
			case 2: // Top centre.
			case 12:
				oParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				oParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				break;
			case 3: // Top right.
			case 13:
				oParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				oParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				break;
			case 4: // Middle left.
			case 21:
				oParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				oParams.addRule(RelativeLayout.CENTER_VERTICAL);
				break;
			case 5: // Middle centre.
			case 22:
				oParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				oParams.addRule(RelativeLayout.CENTER_VERTICAL);
				break;
			case 6: // Middle right.
			case 23:
				oParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				oParams.addRule(RelativeLayout.CENTER_VERTICAL);
				break;
			case 7: // Bottom left.
			case 31:
				oParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				oParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				break;
			case 8: // Bottom centre.
			case 32:
				oParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				oParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				break;
			case 9: // Bottom right.
			case 33:
				oParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				oParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				break;
			}

			viewRef.setLayoutParams(oParams);
		}
	}

	/**
	 * Sets requested orientation according to passed parameter.
	 */
	private void setOrientationFromCode(final int iMode) {
		if (iMode == 1) {
			super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (iMode == 10) {
			super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (iMode == 11) {
			super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else if (iMode == 0) {
			super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		}
	}

	/**
	 * Show the menu options when invoked.
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// No items are added; returning true still lets the menu open.
		return true;
	}

	/**
	 * Consumes menu selections.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Every selection is consumed with no action.
		return true;
	}

	/**
	 * Close the current activity and start the activity given in the intent,
	 * if any.
	 */
	@Override
	public void finish() {
		// The dialog field is checked for null and cleared after dismissing.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		final Intent finishedIntent = getIntent();
		if (finishedIntent != null && finishedIntent.getExtras() != null) {
			@SuppressWarnings("unchecked")
			final Class<Object> finishActivity = (Class<Object>) finishedIntent
					.getSerializableExtra("class");
			final String type = finishedIntent.getStringExtra("type");
			if (finishActivity != null) {
				final Intent wIntent = new Intent(this, finishActivity);
				if (type != null) {
					wIntent.setType(type);
				}
				startActivity(wIntent);
			}
		}
		super.finish();
	}

	/**
	 * Registers the touch action if overridden.
	 */
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		// Returning false leaves each touch to the view's normal handling.
		return false;
	}

	/**
	 * Handles click events.
	 */
	public void onClick(final View v) {
		final Bundle extras = super.getIntent().getExtras();
		if (extras != null && extras.size() == 0) {
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		return;
	}

	/**
	 * Handles the long clicks.
	 */
	@Override
	public boolean onLongClick(final View v) {
		// A long click is passed to onClick and then consumed.
		onClick(v);
		return true;
	}

	/**
	 * Handles key events. Finishes on back key and consumes all keys.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only a back ACTION_DOWN finishes. Every key event, including the back key's ACTION_UP,
		// is consumed.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return true;
	}
}
