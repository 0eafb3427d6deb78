/*
 * Abstract base Activity that turns intent extras into page state. onNewIntent reads "text",
 * "data", "page", "time", "mode", "auth", "push" and the intent type. configurePage stores the
 * title, content, url, pageMode, displayTime and flags that subclasses read to load content. The
 * startingActivity and finishing flags let onUserLeaveHint finish the activity, and broadcast
 * "finish", only when it is not starting another activity. Cache and files directory lookups go
 * through CacheConfigFactory using the current intent.
 */
package com.valrenix.push.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.net.URL;

/**
 * A basic view launcher. Contain common operations of view carried out in
 * subclasses.
 * <p>
 * Support for different content load modes (url/session/data) is provided.
 */
abstract public class WebActivity extends Activity {
	public static int MODE_SESSION = 0;

	public static int MODE_DATA = 1;

	public static int MODE_URL = 2;

	public static int ORIENTATION_PORTRAIT = 1;

	public static int ORIENTATION_LANDSCAPE = 10;

	public static int ORIENTATION_SENSOR = 11;
	/**
	 * Same value, 11, as ORIENTATION_SENSOR.
	 */
	public static int ORIENTATION_SENSOR_ALT = 11;

	public static int ERROR_NONE = 0;
	public static int STATUS_OK = 0;

	public static int ERROR_UNKNOWN = -1;

	public static int ERROR_NETWORK = -2;

	public static int ERROR_TIMEOUT = -3;

	public static int ERROR_AUTH = -4;

	public static int ERROR_RESOURCE = -5;

	public static int ERROR_CANCELLED = -6;

	protected Thread loaderThread;
	protected String title = null;
	protected String content = null;
	protected String url = null;
	protected String backLabel = null; // Back or Home.

	// Flags.
	protected boolean allowHome = false;
	protected boolean closeOnBack = false;

	// Load modes.
	protected int pageMode = 0;
	protected int displayTime = 0;
	/**
	 * Orientation code taken from the "mode" extra; PushViewWeb passes it to
	 * setOrientationFromCode.
	 */
	protected int dataMode = 0;

	protected int pendingFlags = 0;

	/**
	 * Set by finish before the platform call, so onUserLeaveHint skips its broadcast.
	 */
	boolean finishing = false;
	/**
	 * Set by startActivity and startActivityForResult, and cleared in onResume and
	 * onActivityResult.
	 */
	boolean startingActivity = false;

	private void configurePage(String strTitle, String strData,
			String strUrl, int nShowAs, int iTime, boolean bClose,
			boolean allowHome) {
		url = strUrl;
		title = strTitle;
		content = strData;
		pageMode = nShowAs;
		displayTime = iTime;
		closeOnBack = bClose;
		this.allowHome = allowHome;
		// closeOnBack true gives the label "Back"; false gives "Home".
		if (closeOnBack == true) {
			backLabel = "Back";
		} else {
			backLabel = "Home";
		}
		if (title != null) {
			super.setTitle(strTitle);
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the flag on resume re-arms the leave-hint finish after returning from a started
		// activity.
		startingActivity = false;
	}

	/**
	 * Clean up the activity.
	 */
	@Override
	public void finish() {
		finishing = true;
		// 0 is Activity.RESULT_CANCELED.
		setResult(0);
		super.finish();
	}

	@Override
	public void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		// Stored so later getIntent calls, such as in finish or the cache lookups, see this
		// intent.
		super.setIntent(intent);

		if (intent != null) {
			// These locals shadow the fields. The fields change only through configurePage and the
			// two direct assignments below.
			String title = intent.getStringExtra("text");
			String content = intent.getStringExtra("data");
			String url = intent.getStringExtra("page");
			final int timer = intent.getIntExtra("time", 0);
			int dataMode = intent.getIntExtra("mode", 0);
			final boolean allowHome = intent.getBooleanExtra(
					"auth", false);
			final boolean closeOnBack = intent.getBooleanExtra(
					"push", false);
			// Nulls become empty strings so the url length checks below cannot throw.
			if (title == null) {
				title = new String();
			}
			if (content == null) {
				content = new String();
			}
			if (url == null) {
				url = new String();
			}

			if (timer >= 0) {
				displayTime = timer;
			}
			// A negative mode keeps the previous dataMode, which starts at 0.
			if (dataMode >= 0) {
				this.dataMode = dataMode;
			}

			String type = intent.getType();
			// The error page is used when the url is invalid, unless the url is empty and the type
			// is "S" or "D". For example, an empty page with type "D" stays in data mode, while an
			// empty page with no type gets the error HTML. finish only schedules closing, so
			// configurePage still stores the error page.
			if (!isValidUrl(url) && !(url.length() == 0
					&& ("S".equals(type) || "D".equals(type)))) {
				type = "D";
				url = new String();
				content = new String(
						"<html><title></title><body>"
								+ "<br>" + "<strong>"
								+ "Resource not available."
								+ "</strong>" + "<br>"
								+ "<p>" + "Sorry, the resource is not available."
								+ "<br>"
								+ "Please try again later, thank you."
								+ "</p>" + "</body></html>");

				finish();
			}
			// Any type other than "S" or "D", including null, selects MODE_URL.
			if ("S".equals(type)) {
				configurePage(title, content, url,
						MODE_SESSION, timer, closeOnBack,
						allowHome);
			} else if ("D".equals(type)) {
				configurePage(title, content, url,
						MODE_DATA, timer, closeOnBack, allowHome);
			} else {
				configurePage(title, content, url,
						MODE_URL, timer, closeOnBack,
						allowHome);
			}
		}
	}

	/**
	 * Validate the url.
	 */
	static boolean isValidUrl(final String url) {
		boolean result = false;
		try {
			// A url must parse as java.net.URL and also convert to a URI; any exception gives
			// false. An empty string has no protocol, so it throws and is rejected.
			new URL(url).toURI();
			result = true;
		} catch (final Exception e) {
		}
		return result;
	}

	/**
	 * Detects if cache is enabled.
	 */
	protected final boolean isCacheAllowed() {
		// A new config is created on each call from the application context and the current
		// intent.
		return CacheConfigFactory.create(
				getApplicationContext(), getIntent()).isEnabled();
	}

	/**
	 * Return the external/public cache dir.
	 */
	@Override
	public File getExternalCacheDir() {
		return CacheConfigFactory.create(
				getApplicationContext(), getIntent()).getExternalCacheDir();
	}

	/**
	 * Return the internal/private cache dir.
	 */
	@Override
	public File getCacheDir() {
		// This override affects only calls on the activity; getApplicationContext().getCacheDir()
		// does not go through it.
		return CacheConfigFactory.create(
				getApplicationContext(), getIntent()).getCacheDir();
	}

	/**
	 * Returns the files dir.
	 */
	@Override
	public File getFilesDir() {
		return CacheConfigFactory.create(
				getApplicationContext(), getIntent()).getFilesDir();
	}

	/**
	 * Handles user actions or events.
	 */
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
	}

	/**
	 * Finishes when the user leaves, unless another activity is being
	 * started.
	 */
	@Override
	public void onUserLeaveHint() {
		super.onUserLeaveHint();
		if (startingActivity != true) {
			if (finishing != true) {
				// PushViewWeb's receiver filter includes this "finish" action.
				final String type = "finish";
				final Intent finishIntent;
				finishIntent = new Intent(type);
				sendBroadcast(finishIntent);
			}
			finish();
		}
	}

	@Override
	public void startActivity(final Intent intent) {
		// The flag is set before launching, so the leave hint caused by this launch does not
		// finish the activity.
		startingActivity = true;
		super.startActivity(intent);
	}

	/**
	 * Marks that an activity is being started before starting it.
	 */
	@Override
	public void startActivityForResult(final Intent intent,
			final int requestCode) {
		startingActivity = true;
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cleared when the started activity returns, so the next time the user leaves, the
		// activity finishes again.
		startingActivity = false;
	}

	/**
	 * Close the current activity.
	 */
	abstract protected void closeView();

	/**
	 * PushViewWeb implements this hook by calling finish.
	 */
	abstract protected void closeOnHome();
}
