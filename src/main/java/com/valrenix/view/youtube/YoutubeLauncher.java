/*
 * Decides how to play a YouTube url and starts that playback. startVideo checks the url's host and
 * pulls out the video id. With both the YouTube app and the API service available it opens
 * YoutubeView; with only the app it starts the standalone player, and with neither it shows an
 * error dialog. The dialog listeners call back into startStandalonePlayer.
 */
package com.valrenix.view.youtube;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeIntents;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class YoutubeLauncher {

	/**
	 * Display an error dialog after the YouTube player fails to be initialized.
	 *
	 * @param activity
	 *            that is active.
	 * @param url
	 *            video url to open in the standalone player when the dialog
	 *            is confirmed or cancelled.
	 * @param title
	 *            dialog title.
	 * @param msg
	 *            dialog message.
	 */
	static Dialog showErrorDialog(Activity activity, String url, String title,
			String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("OK", new PlayClickListener(url, activity));
		builder.setOnCancelListener(new CancelClickListener(url, activity));

		// Both the OK button and a cancel start the standalone player with url, then finish the
		// activity.
		Dialog d = builder.show();

		return d;
	}

	/**
	 * Any host containing "youtube." or "youtu.be" counts, in any letter case. A null or malformed
	 * url throws inside the try and yields false.
	 */
	public static boolean isYoutubeUrl(String url) {
		boolean ytUrl = false;
		try {
			URL u;

			u = new URL(url);

			String host = u.getHost().toLowerCase();

			if (host.contains("youtube.") || host.contains("youtu.be")) {
				ytUrl = true;
			}
		} catch (Exception ex) {
		}

		return ytUrl;
	}

	/**
	 * Returns an empty string, not null, for a non-YouTube url or when no form matches, so callers
	 * test the length.
	 */
	private static String extractVideoId(String ytUrl) {
		String vidId = new String();

		if (isYoutubeUrl(ytUrl)) {
			// Takes the characters after watch?v=, /videos/, embed/ or youtu.be/ up to #, & or ?.
			// For example, ".../watch?v=abc123&t=5" gives "abc123". The result is empty if no form
			// matches.
			String pattern = "(?<=watch\\?v=|/videos/|embed\\/|youtu\\.be\\/)[^#\\&\\?]*";

			Pattern compiledPattern = Pattern.compile(pattern);
			Matcher matcher = compiledPattern.matcher(ytUrl);

			if (matcher.find()) {
				vidId = matcher.group();
			}
		}
		return vidId;
	}

	public static boolean startVideo(Activity activity, PlayerOptions options,
			String ytUrl) {
		boolean bStarted = false;

		if (isYoutubeUrl(ytUrl)) {
			YouTubeInitializationResult result = YouTubeInitializationResult.SUCCESS;

			result = YouTubeApiServiceUtil
					.isYouTubeApiServiceAvailable(activity);

			// The embedded view needs both the installed app and a SUCCESS from the service check.
			// Otherwise the else branch tries the standalone player if the app alone is present.
			boolean bPlayerFound = YouTubeIntents
					.isYouTubeInstalled(activity)
					&& (result == YouTubeInitializationResult.SUCCESS);

			if (bPlayerFound) {
				System.out.println("YouTubeAPI:::::" + System.currentTimeMillis()
						+ " startYoutubeViewer: " + ytUrl);
				String videoId;
				Bundle bun = options.getBundle();

				videoId = extractVideoId(ytUrl + "");

				if (videoId != null && videoId.length() != 0 && isYoutubeUrl(ytUrl + "")) {
					Intent yt = new Intent(activity, YoutubeView.class);

					// The caller's hash code becomes the intent action. YoutubeView sends a
					// broadcast with this same action from onStop.
					yt.setAction(activity.hashCode() + "");

					yt.putExtra("id", videoId + "");
					yt.putExtra("url", ytUrl);

					if (bun != null && bun.size() > 0) {
						// Added after id and url, so a key of the same name in the bundle replaces
						// them.
						yt.putExtras(bun);
					}

					activity.startActivity(yt);
					bStarted = true;
				}
			} else {
				bPlayerFound = YouTubeIntents.isYouTubeInstalled(activity);
				if (bPlayerFound) {
					System.out.println("YouTubeAPI:::::" + System.currentTimeMillis()
							+ " startYoutubePlayer: " + ytUrl);
					bStarted = startStandalonePlayer(activity,
							options.getBundle(), ytUrl);
				} else {
					System.out.println("YouTubeAPI:::::" + System.currentTimeMillis()
							+ " showErrorDialog: " + ytUrl);
					// Passes a null url, so closing this dialog only finishes the activity without
					// starting playback.
					showErrorDialog(activity, null, InitError.getErrorTitle(),
							"YouTube Player not found...");
				}

				// The caller is finished only on this fallback path; after YoutubeView is launched
				// it stays open.
				if (bStarted) {
					activity.finish();
				}
			}
		}

		return bStarted;
	}

	/**
	 * Entry point for the dialog listeners; the empty bundle keeps the first, default intent.
	 */
	static boolean startStandalonePlayer(Activity activity, String ytUrl) {
		return startStandalonePlayer(activity, new Bundle(), ytUrl);
	}

	private static boolean startStandalonePlayer(Activity activity,
			Bundle bundle, String ytUrl) {
		boolean bStarted = false;

		// The default intent plays from the start with the library's own autoplay and lightbox
		// defaults.
		Intent playerIntent = YouTubeStandalonePlayer.createVideoIntent(
				activity, "YOUR_YOUTUBE_API_KEY",
				extractVideoId(ytUrl));

		if (bundle != null && bundle.size() > 0) {
			// A non-empty bundle rebuilds the intent. For example, full=false with time=30000
			// gives a lightbox player that starts 30 seconds in and autoplays, since "auto"
			// defaults to true.
			boolean popup = !bundle.getBoolean("full", true);
			boolean auto = bundle.getBoolean("auto", true);
			int time = bundle.getInt("time", 0);

			playerIntent = YouTubeStandalonePlayer.createVideoIntent(activity,
					"YOUR_YOUTUBE_API_KEY",
					extractVideoId(ytUrl), time, auto, popup);
		}

		if (isYoutubeUrl(ytUrl + "")) {
			try {
				playerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Pins the intent to the YouTube app package. If that app is absent, startActivity
				// throws, and the catch shows a toast and returns false.
				playerIntent.setPackage("com.google.android.youtube");

				activity.startActivity(playerIntent);

				bStarted = true;
			} catch (Exception ex) {
				Toast.makeText(activity, "YouTube Player not found...",
						Toast.LENGTH_LONG).show();
			}
		}

		return bStarted;
	}
}
