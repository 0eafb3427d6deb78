/*
 * Handles cancellation of the error dialog. If the url is non-empty, it opens the url in the
 * standalone player. In every case it then dismisses the dialog and finishes the activity.
 */
package com.valrenix.view.youtube;

import android.app.Activity;
import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnCancelListener {
	private final String url;
	private final Activity activity;

	CancelClickListener(String url, Activity activity) {
		this.url = url;
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// A null or empty url skips playback, but the dialog is still dismissed and the activity
		// still finished.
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
