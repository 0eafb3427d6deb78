/*
 * Full-screen black web activity built on WebActivity. onCreate builds a LinearLayout that holds a
 * custom WebView and applies cache settings. It checks network state through NetworkStatus and
 * PushManager, applies intent extras for orientation, colour, visibility and title, and registers
 * a receiver for a "finish" broadcast. onCreate passes the launch intent to
 * WebActivity.onNewIntent, which fills url, content, pageMode and dataMode. onStart reads those
 * fields to set orientation, set a session cookie and load the page, then sets url to
 * "about:blank" so a later start does not reload. finish dismisses the loading dialog and may
 * launch a follow-up activity named in the extras.
 */
package com.valrenix.push.view;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valrenix.push.NetworkStatus;
import com.valrenix.push.PushService;
import com.valrenix.push.SessionId;
import com.valrenix.push.util.CharsetString;
import com.valrenix.push.impl.PushManager;

/**
 * Main web activity, takes care of content loading. Supports the content load
 * modes (url/session/data) of WebActivity.
 * <p>
 * The intent used to launch the activity may contain parameter/values for
 * controlling the UI.
 */
public class PushViewWeb extends WebActivity {
	private LinearLayout rootLayout;
	private WebView webView;
	/**
	 * Current progress dialog, or null when none has been created or dismissLoadingDialog has
	 * closed it.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * Registered in onCreate and unregistered in onDestroy, which checks for null.
	 */
	BroadcastReceiver finishReceiver;

	/**
	 * Default creator, before UI layout creates a basic view holder.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {

		final Intent iIntent = super.getIntent();

		// The "full" extra defaults to true here, so the window is full screen and shown over the
		// lock screen unless the intent passes false.
		if (getIntent().getBooleanExtra("full", true)) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		}
		// requestWindowFeature has to run before content is added by setContentView at the end of
		// onCreate, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		getWindow().getDecorView().setBackgroundColor(
				Color.argb(255, 0, 0, 0));
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);

		final LinearLayout.LayoutParams oDataLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		final LinearLayout oDataHolder = new LinearLayout(this);
		oDataHolder.setOrientation(LinearLayout.VERTICAL);
		oDataHolder.setBackgroundColor(0xFF000000);
		oDataHolder.setLayoutParams(oDataLayout);
		rootLayout = oDataHolder;

		final WebView oWebView = new PushViewDoubleTapWebView(this, this);
		// An initial scale of 100 means the page is shown at 100 percent.
		oWebView.setInitialScale(100);
		oWebView.setBackgroundColor(0xFF000000);
		oWebView.setScrollbarFadingEnabled(false);
		oWebView.setVerticalScrollBarEnabled(false);
		oWebView.setHorizontalScrollBarEnabled(false);
		oWebView.getSettings().setPluginState(PluginState.OFF);
		oWebView.getSettings().setJavaScriptEnabled(true);
		oWebView.getSettings().setBuiltInZoomControls(false);
		oWebView.getSettings().setSupportZoom(false);

		final WebSettings oWebSettings = oWebView.getSettings();
		if (oWebSettings != null) {
			boolean bFlag = true;
			// bFlag starts true and is ANDed with isCacheAllowed, so it equals that result. One
			// value switches the cache mode, file access and app cache together.
			bFlag &= super.isCacheAllowed();

			if (bFlag) {
				oWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			} else {
				oWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			}
			oWebSettings.setAllowFileAccess(bFlag);
			oWebSettings.setAppCacheEnabled(bFlag);
			// 8 * 1024 * 1024 is 8,388,608 bytes.
			oWebSettings.setAppCacheMaxSize(8 * 1024 * 1024);
			// The path comes from the application context's getCacheDir, not from the getCacheDir
			// override in WebActivity.
			oWebSettings.setAppCachePath(getApplicationContext()
					.getCacheDir().getAbsolutePath());
		}

		// One client object serves as the WebViewClient and also as the touch and click listener.
		final PushViewWebClient oWebClient = new PushViewWebClient(this);
		oWebView.setWebViewClient(oWebClient);
		oWebView.setOnTouchListener(oWebClient);
		oWebView.setOnClickListener(oWebClient);

		// The CookieSyncManager instance is created before CookieManager is used, here and again
		// in onStart.
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().setAcceptCookie(true);

		oWebView.setLayoutParams(oDataLayout);
		oDataHolder.addView(oWebView);
		webView = oWebView;

		// The action string is the decimal hashCode of this instance; for example, hashCode 12345
		// gives "12345". The filter also accepts "finish", which WebActivity.onUserLeaveHint
		// broadcasts.
		final String type = new StringBuilder().append(this.hashCode())
				.toString();
		final IntentFilter filter = new IntentFilter(type);
		filter.addAction("finish");
		finishReceiver = new FinishReceiver(this);
		registerReceiver(finishReceiver, filter);

		System.out.println("PushAPI:::::" + System.currentTimeMillis()
				+ " onCreate: " + this);

		// WebActivity's onNewIntent is called directly so the launch intent is parsed into url,
		// content, pageMode and dataMode. This class's own override would start a new copy of the
		// activity instead.
		super.onNewIntent(iIntent);
		super.setIntent(iIntent);

		final NetworkStatus handler;
		final PushManager oManager;
		handler = new NetworkStatus(this);
		if (handler.isCellularConnected() || handler.isWifiConnected()
				|| handler.isAnyNetworkConnected()) {
			oManager = PushManager.getInstance(this);
			// The page is allowed for an operator campaign, or when the device is not on cellular
			// alone. For example, with cellular on, Wi-Fi off and no operator campaign, the user
			// sees "Allow mobile data traffic!".
			if (oManager.getListener2().isOperatorCampaign()
					|| (!((handler.isCellularConnected() && !handler
							.isWifiConnected())))) {
				final int notifyId;
				notifyId = getIntent().getIntExtra("notify_id", -1);
				// A notify_id below 0, including the default -1, skips the check. Otherwise the
				// notification is cancelled only if the resource is available, and the activity
				// closes if it is not.
				if ((notifyId >= 0) && (oManager.isResourceAvailable() == true)) {
					PushService.cancelNotification(this, notifyId);
				} else if (notifyId >= 0) {
					showErrorAndFinish("Resource Not Available!");
				}
			} else {
				showErrorAndFinish("Allow mobile data traffic!");
			}
		} else {
			// finish does not return from onCreate, so the layout below is still built and set
			// after any of these errors.
			showErrorAndFinish("No Network Connectivity!");
		}

		final Bundle oContent = iIntent.getExtras();
		if (oContent != null && oContent.size() > 0) {
			// The orientation extra replaces the dataMode that onNewIntent read from "mode", but
			// only when it is 0 or more.
			int iPos = oContent.getInt("orientation", -1);
			if (iPos >= 0) {
				dataMode = iPos;
			}
			// The alpha is scaled to 0-255 and truncated: 1.0 gives 255, and 0.5 gives 127. A
			// "background" extra, if present, then replaces that black.
			iPos = (int) (oContent.getFloat("alpha", 1.0f) * 255);
			oWebView.setBackgroundColor(Color.argb(iPos, 0, 0, 0));
			iPos = oContent.getInt("background",
					Color.argb(iPos, 0, 0, 0));
			oWebView.setBackgroundColor(iPos);
			final boolean bFlag = oContent.getBoolean("visible", true);
			setVisible(bFlag);
			setTitle(oContent.getString("title"));

		}
		setContentView(oDataHolder, oDataLayout);
	}

	/**
	 * Returns from pause state, resumes the WebView.
	 */
	public void onResume() {
		super.onResume();
		if (webView != null) {
			try {
				// WebView.onResume is reached by reflection; if the lookup or call throws, the
				// exception is only printed.
				WebView.class.getMethod("onResume").invoke(webView);
			} catch (final Exception e) {
				System.out.println(e);
			}
		}
	}

	/**
	 * Shifts to pause state, pauses the WebView.
	 */
	public void onPause() {
		super.onPause();
		if (webView != null) {
			try {
				WebView.class.getMethod("onPause").invoke(webView);
			} catch (final Exception e) {
				System.out.println(e);
			}
		}
	}

	/**
	 * Show the activity with required orientation and load the content.
	 */
	@Override
	public void onStart() {
		super.onStart();

		// url equals "about:blank" only after a load below, so a restart after stop does not load
		// the content again.
		if (!"about:blank".equals(url)) {
			setOrientationFromCode(dataMode);

			String strPage = url;

			// The session cookie "JSESSIONID=<id>" is set for the page url before loading, so the
			// first request can carry it.
			if (url != null && url.length() > 0) {
				CookieSyncManager.createInstance(this);
				final CookieManager cookieMgr = CookieManager.getInstance();
				final String strSession;
				strSession = "JSESSIONID="
						+ SessionId.get(this).toString();
				cookieMgr.setCookie(url, strSession);
			}

			if (webView != null) {
				if (pageMode == WebActivity.MODE_URL) {
					if (url != null && url.length() > 0) {
						webView.loadUrl(strPage);
					}
				} else if (pageMode == WebActivity.MODE_DATA) {
					final String encoding;
					encoding = CharsetString.getDefaultCharset();
					// In data mode an empty url uses loadData. Otherwise the url becomes the base
					// URL, so relative links resolve against it.
					if ((url == null) || (url.length() == 0)) {
						webView.loadData(content, "text/html", encoding);
					} else {
						webView.loadDataWithBaseURL(url, content, "text/html",
								encoding, null);
					}
				}

				// The background is reset to opaque black after loading starts, replacing any
				// colour set from the extras in onCreate.
				webView.setBackgroundColor(0xFF000000);
				showLoadingDialog("");
			}
			url = "about:blank";

			// title becomes an empty string, but it is passed to setTitle only if the activity has
			// no title.
			title = new String();
			if (getTitle() == null) {
				super.setTitle(title);
			}

			final WebActivityThreadController threadController;
			threadController = new WebActivityThreadController(this);
			threadController.replaceThread(new DelayedJoinTimer(
					threadController));

		}

		System.out.println("PushAPI:::::" + System.currentTimeMillis()
				+ " onStart: " + this);
	}

	/**
	 * Logs when the activity moves to background.
	 */
	@Override
	public void onStop() {
		super.onStop();
		System.out.println("PushAPI:::::" + System.currentTimeMillis()
				+ " onStop: " + this);
	}

	/**
	 * Clean up the activity.
	 */
	@Override
	public void onDestroy() {
		if (finishReceiver != null) {
			unregisterReceiver(finishReceiver);
		}
		// ERROR_NONE is 0, which setOrientationFromCode maps to SCREEN_ORIENTATION_USER.
		setOrientationFromCode(WebActivity.ERROR_NONE);
		super.onDestroy();

		System.out.println("PushAPI:::::" + System.currentTimeMillis()
				+ " onDestroy: " + this);

		if (webView != null) {
			// The field is set to null after destroy, so the null checks in onResume, onPause and
			// onKeyDown skip the destroyed view.
			webView.destroy();
			webView = null;
		}
	}

	/**
	 * Show the menu options when invoked.
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	/**
	 * Perform event handling, for the menu selected.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		super.onOptionsItemSelected(item);
		// Only an item titled exactly "Back" triggers onBackPressed. Every item is reported as
		// handled.
		if ("Back".equals(item.getTitle())) {
			onBackPressed();
		}
		return true;
	}

	/**
	 * Customise menu items before showing.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	/**
	 * Catches the key, helps to finish with the press of back button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back interrupts the worker through a new controller, stops any page load and finishes;
		// other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("PushAPI:::::" + System.currentTimeMillis()
					+ " onKeyDown BACK: " + this);
			final WebActivityThreadController controller;
			controller = new WebActivityThreadController(this);
			controller.interruptThread();
			if (webView != null) {
				webView.stopLoading();
			}
			this.finish();
			displayTime = 0;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Called after the corresponding activity completes.
	 */
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 finishes this activity; the relaunch in onNewIntent uses request
		// code 1.
		if (requestCode == 0) {
			finish();
		}
	}

	/**
	 * Handles the change in orientation.
	 */
	@Override
	public void onConfigurationChanged(final Configuration cnfNew) {
		super.onConfigurationChanged(cnfNew);
	}

	/**
	 * Handle the intent when new intent or notifications are invoked.
	 */
	@Override
	public void onNewIntent(final Intent theIntent) {
		super.onNewIntent(theIntent);

		System.out.println("PushAPI:::::" + System.currentTimeMillis()
				+ " onNewIntent: " + this);

		// A new intent is not applied to this instance. A fresh instance of the same class is
		// started with the same extras and an action equal to this instance's hashCode string.
		final Intent wIntent = new Intent();
		final String type = new StringBuilder().append(this.hashCode())
				.toString();
		wIntent.setAction(type);
		if (theIntent.getExtras() != null) {
			wIntent.putExtras(theIntent.getExtras());
		}
		wIntent.setClass(this, this.getClass());

		// WebActivity's startActivityForResult sets startingActivity first, so the leave hint
		// caused by this launch does not finish the activity.
		startActivityForResult(wIntent, 1);
	}

	/**
	 * Shows a message before finishing the activity.
	 */
	private void showErrorAndFinish(String strMessage) {
		Toast.makeText(this, strMessage, Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * Sets requested orientation according to passed parameter.
	 */
	private void setOrientationFromCode(final int iMode) {
		// The codes map as 1 portrait, 10 landscape, 11 unspecified and 0 user. Any other value,
		// such as -1, leaves the orientation unchanged.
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
	 * Show a progress dialog unless one is already showing.
	 */
	public final void showLoadingDialog(final String strElem) {
		// A dialog that is still showing is kept; otherwise a new one replaces the field.
		if (loadingDialog == null || !loadingDialog.isShowing()) {
			loadingDialog = LoadingDialog.create(this, "", strElem, false,
					true);

			loadingDialog.setOwnerActivity(this);
		}
	}

	/**
	 * Close the progress dialog if open.
	 */
	public final void dismissLoadingDialog() {
		// Dismissal is skipped once isFinishing is true, which is why finish calls this before
		// super.finish.
		if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Both close hooks go through finish, so the dialog dismissal and follow-up launch still
	 * happen.
	 */
	@Override
	public final void closeView() {
		finish();
	}

	@Override
	public final void closeOnHome() {
		finish();
	}

	/**
	 * Close the current activity and start the activity given in the intent,
	 * if any.
	 */
	@Override
	public void finish() {
		dismissLoadingDialog();
		final Intent finishedIntent = getIntent();
		if (finishedIntent != null && finishedIntent.getExtras() != null) {
			// The "class" extra is read as a Serializable and cast to a Class. If it is present,
			// that activity is started, with the "type" extra as its MIME type when given.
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
		// WebActivity.finish sets the finishing flag and result 0 before the platform finish.
		super.finish();
	}
}
