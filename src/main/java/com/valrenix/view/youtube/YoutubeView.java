/*
 * Hosts the embedded YouTube player in an activity started by YoutubeLauncher.startVideo. onCreate
 * builds a layout around the player view and passes the starting intent to onNewIntent, which
 * checks connectivity, clears a notification and sets the orientation. onStart checks the service
 * and initializes the player. onInitializationSuccess then reads the extras to style the player
 * and load or cue the first video, and PlayerListener moves through any playlist. Media keys seek
 * in 5 second steps, Back and leaving the app finish the activity, and onStop and onUserLeaveHint
 * send broadcasts. The player field is shared with PlayerListener and released in onDestroy.
 */
package com.valrenix.view.youtube;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valrenix.wifi.WifiStatusReporter;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeIntents;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.PlayerStyle;
import com.google.android.youtube.player.YouTubePlayerView;

public class YoutubeView extends YouTubeBaseActivity implements YouTubePlayer.OnFullscreenListener,
		YouTubePlayer.OnInitializedListener {
	private YouTubePlayerView playerView;
	private LinearLayout layout;
	/**
	 * Null until onInitializationSuccess; key handling checks for that before seeking.
	 */
	YouTubePlayer player;
	/**
	 * Set by finish, so onUserLeaveHint skips its "finish" broadcast for an activity that is
	 * already closing.
	 */
	boolean finishing = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// remove title
		if (getIntent().getBooleanExtra("full", true)) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		super.onCreate(savedInstanceState);

		// The hardware acceleration flag exists only from API level 11.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		System.out.println("YouTubeAPI:::::" + System.currentTimeMillis()
				+ " onCreate: " + this);

		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(llParams);

		playerView = new YouTubePlayerView(this);
		playerView.setLayoutParams(llParams);

		layout.addView(playerView);

		playerView.setBackgroundColor(Color.TRANSPARENT);
		layout.setBackgroundColor(Color.TRANSPARENT);

		this.getWindow().getDecorView()
				.setBackgroundColor(Color.rgb(0, 0, 0));

		// Runs the starting intent through the same checks a later intent gets. It may call
		// finish, and the layout is still set afterwards.
		onNewIntent(super.getIntent());

		setContentView(layout, llParams);
	}

	@Override
	public void onDestroy() {
		// Returns the requested orientation to the user's setting before the activity goes away.
		applyOrientation(SensorMode);
		super.onDestroy();

		if (player != null)
			player.release();

		System.out.println("YouTubeAPI:::::" + System.currentTimeMillis()
				+ " onDestroy: " + this);
	}

	@Override
	public void onStop() {
		// The action is the caller's hash code set by YoutubeLauncher, or the action of the latest
		// intent passed to onNewIntent.
		sendBroadcast(new Intent(getIntent().getAction()));
		super.onStop();
		System.out.println("YouTubeAPI:::::" + System.currentTimeMillis()
				+ " onStop: " + this);
	}

	@Override
	public void onStart() {
		super.onStart();
		System.out.println("YouTubeAPI:::::" + System.currentTimeMillis()
				+ " onStart: " + this);

		YouTubeInitializationResult result = YouTubeApiServiceUtil
				.isYouTubeApiServiceAvailable(this);

		// Runs on each start. On success the result arrives in onInitializationSuccess or
		// onInitializationFailure.
		if (YouTubeIntents.isYouTubeInstalled(this)
				&& (YouTubeInitializationResult.SUCCESS == result)) {

			if (playerView != null) {
				playerView.initialize(
						"YOUR_YOUTUBE_API_KEY", this);
			}
		} else {
			// error
			if (result != null && result.isUserRecoverableError()) {
				YoutubeLauncher.showErrorDialog(
						YoutubeView.this,
						getIntent().getStringExtra("url") + "",
						InitError.getErrorTitle(),
						InitError.fromInitResult(result).toString());
			} else {
				Toast.makeText(
						YoutubeView.this,
						InitError.getErrorTitle() + ": "
								+ InitError.fromInitResult(result).toString(),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
	}

	@Override
	public void onUserLeaveHint() {
		super.onUserLeaveHint();
		// Leaving, for example through Home, broadcasts "finish" unless finish already ran, and
		// then closes the activity.
		if (!finishing) {
			sendBroadcast(new Intent("finish"));
		}
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newCfg) {
		super.onConfigurationChanged(newCfg);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;

		// media keys seek by 5 seconds
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_MEDIA_NEXT:
		case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
			if (event.getAction() == KeyEvent.ACTION_UP && player != null
					&& player.getDurationMillis()
							- player.getCurrentTimeMillis() > 5000) {
				player.seekRelativeMillis(5000);
			}
			break;

		case KeyEvent.KEYCODE_MEDIA_REWIND:
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			if (event.getAction() == KeyEvent.ACTION_UP && player != null
					&& player.getCurrentTimeMillis() > 5000) {
				player.seekRelativeMillis(-5000);
			}
			break;

		default:
			result = super.dispatchKeyEvent(event);
		}

		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes at once. Other keys return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("YouTubeAPI:::::" + System.currentTimeMillis()
					+ " onKeyDown BACK: " + this);
			finish();
			return true;
		}

		return false;
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		super.setIntent(intent);

		WifiStatusReporter wsr = new WifiStatusReporter(this);
		// The activity finishes only when all three WifiStatusReporter checks report no
		// connection.
		if (!wsr.isAnyNetworkConnected() && !wsr.isDataConnected()
				&& !wsr.isWifiAssociated()) {
			Toast.makeText(this, "No Network Connectivity!", Toast.LENGTH_SHORT)
					.show();
			finish();
		} else {
			// A non-negative notify_id cancels the notification with that id.
			int id = getIntent().getIntExtra("notify_id", -1);
			if (id >= 0) {
				String ns = Context.NOTIFICATION_SERVICE;
				NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);

				if (id >= 0) {
					mNotificationManager.cancel(id);
				}
			}

			// An explicit mode wins. Otherwise full, which defaults to true, forces landscape, and
			// full=false with no mode leaves the orientation alone. For example, mode=1 gives
			// portrait even when full is set.
			int mode = intent.getIntExtra("mode", -1);
			boolean full = intent.getBooleanExtra("full", true);
			if (mode >= 0) {
				applyOrientation(mode);
			} else if (full) {
				applyOrientation(LandscapeMode);
			}
		}
	}

	@Override
	public void finish() {
		// The flag is set before super.finish so that a later onUserLeaveHint sees it. The result
		// is always RESULT_CANCELED.
		finishing = true;

		setResult(Activity.RESULT_CANCELED);
		super.finish();
	}

	/**
	 * Values accepted in the "mode" extra; applyOrientation ignores any other value.
	 */
	private static final int PortraitMode = 1;
	private static final int LandscapeMode = 10;
	private static final int AutoMode = 11;
	private static final int SensorMode = 0;

	private void applyOrientation(int mode) {
		if (mode == PortraitMode) {
			super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (mode == LandscapeMode) {
			super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (mode == AutoMode) {
			super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else if (mode == SensorMode) {
			super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		}
	}

	@Override
	public void onFullscreen(boolean fullscreen) {

	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider,
			YouTubePlayer youTubePlayer, boolean bWasRestored) {

		player = youTubePlayer;

		// The player switches to full screen in landscape and controls the screen orientation
		// itself.
		player.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE
				| YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION);

		player.setOnFullscreenListener(this);
		player.setShowFullscreenButton(true);

		System.out.println("YouTubeAPI:::::" + System.currentTimeMillis()
				+ " YouTube version: "
				+ YouTubeIntents.getInstalledYouTubeVersionName(this));
		Bundle bun = getIntent().getExtras();

		// The listener gets the same extras, so its playlist and autoplay settings match those
		// read here.
		player.setPlayerStateChangeListener(new PlayerListener(this, bun));

		if (bun != null && bun.size() > 0) {
			// The + "" turns a missing id into the four-character text "null". The length > 4 test
			// below rejects it, so the ids array is used instead.
			String videoId = bun.getString("id") + "";
			String[] videoIds = bun.getStringArray("ids");
			String title = bun.getString("title") + "";
			// A time of -1 means no start time, so loadVideo and cueVideo use their one-argument
			// forms.
			int time = bun.getInt("time", -1);
			int mode = bun.getInt("mode", -1);
			boolean full = bun.getBoolean("full", true);
			boolean load = bun.getBoolean("load", true);
			// Light defaults to true, so the minimal style applies unless the extras set it to
			// false.
			boolean light = bun.getBoolean("light", true);

			if (light) {
				player.setPlayerStyle(PlayerStyle.MINIMAL);
			}

			if (videoId != null && videoId.length() > 4) {
				if (load) {
					loadVideo(player, videoId, time);
				} else {
					cueVideo(player, videoId, time);
				}
			} else if (videoIds != null && videoIds.length > 0) {
				if (load) {
					loadVideo(player, videoIds[0], time);
				} else {
					cueVideo(player, videoIds[0], time);
				}
			}

			// The null check is needed because title holds the text "null" when the extra is
			// missing.
			if (bun.getString("title") != null && title.length() > 0) {
				setTitle(title);
			}
		}
	}

	/**
	 * Loads and starts the video, at time milliseconds when time is non-negative; an empty id does
	 * nothing.
	 */
	private static void loadVideo(YouTubePlayer player, String videoId, int time) {
		if (videoId != null && videoId.length() != 0) {
			if (time >= 0) {
				player.loadVideo(videoId, time);
			} else {
				player.loadVideo(videoId);
			}
		}
	}

	/**
	 * Like loadVideo, but only cues the video without starting playback.
	 */
	private static void cueVideo(YouTubePlayer player, String videoId, int time) {
		if (videoId != null && videoId.length() != 0) {
			if (time >= 0) {
				player.cueVideo(videoId, time);
			} else {
				player.cueVideo(videoId);
			}
		}
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult error) {
		// error
		if (error != null && error.isUserRecoverableError()) {
			YoutubeLauncher.showErrorDialog(
					YoutubeView.this,
					getIntent().getStringExtra("url") + "",
					InitError.getErrorTitle(),
					InitError.fromInitResult(error).toString());
		} else {
			Toast.makeText(
					YoutubeView.this,
					InitError.getErrorTitle() + ": "
							+ InitError.fromInitResult(error).toString(),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// A result for request code 1 retries player initialization.
		if (requestCode == 1) {
			playerView.initialize(
					"YOUR_YOUTUBE_API_KEY", this);
		}

	}
}
