/*
 * Handles the error dialog's OK button. A non-empty url is opened in the standalone player, and
 * then the dialog is dismissed and the activity finished.
 */
package com.valrenix.view.youtube;

import android.app.Activity;
import android.content.DialogInterface;

final class PlayClickListener implements DialogInterface.OnClickListener {

	private final String url;
	private final Activity activity;

	PlayClickListener(String url, Activity activity) {
		this.url = url;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// With a null url, as showErrorDialog receives when no player is found, pressing OK only
		// dismisses and finishes.
		if (url != null && url.length() > 0) {
			YoutubeLauncher.startStandalonePlayer(activity, url);
			System.out.println("YouTubeAPI:::::" + System.currentTimeMillis()
					+ " startYoutubePlayer: " + url);
		}

		if (dialog != null) {
			dialog.dismiss();
		}

		if (activity != null) {
			activity.finish();
		}
	}

}
