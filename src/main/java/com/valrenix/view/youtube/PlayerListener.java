/*
 * Reacts to player state changes for YoutubeView, reading the same extras bundle the activity was
 * started with. A load auto-plays unless "auto" is false, and an error releases the player and
 * closes the activity. Each video end moves through the "ids" array, loading or cueing the next
 * entry according to "load", and the activity finishes once the list runs out. The player is
 * reached through the activity's package-visible player field.
 */
package com.valrenix.view.youtube;

import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubePlayer;

public final class PlayerListener implements
		YouTubePlayer.PlayerStateChangeListener {
	final YoutubeView activity;
	/**
	 * Position in the "ids" array of the video now playing; it starts at 0 because the activity
	 * begins with ids[0] or a single id.
	 */
	int videoIndex;
	final Bundle extras;

	PlayerListener(YoutubeView activity, Bundle extras) {
		this.activity = activity;
		this.videoIndex = 0;
		this.extras = extras;
	}

	@Override
	public final void onAdStarted() {
		Toast.makeText(activity, "Play or Enter to continue!",
				Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onError(YouTubePlayer.ErrorReason reason) {
		System.out.println("YouTubeAPI:::::" + System.currentTimeMillis()
				+ " onError: " + reason);
		if (activity.player != null)
			activity.player.release();

		activity.finish();
	}

	@Override
	public final void onLoaded(String videoId) {
		System.out.println("YouTubeAPI:::::" + System.currentTimeMillis()
				+ " Video ID: " + videoId);

		// Autoplay is on unless the extras set "auto" to false.
		if (extras.getBoolean("auto", true)) {
			if (activity.player != null) {
				activity.player.play();
			}
		}
	}

	@Override
	public final void onLoading() {
	}

	@Override
	public final void onVideoEnded() {

		boolean load = extras.getBoolean("load", true);
		String[] videoIds = extras.getStringArray("ids");
		// The post-increment tests the old index, then advances it. With three ids, the ends at
		// index 0 and 1 start ids[1] and ids[2], and the end at index 2 finishes the activity.
		if (videoIds != null && videoIndex++ < videoIds.length - 1) {
			if (load) {
				activity.player.loadVideo(videoIds[videoIndex], 0);
			} else {
				activity.player.cueVideo(videoIds[videoIndex], 0);
			}
		} else {
			activity.finish();
		}
	}

	@Override
	public final void onVideoStarted() {
	}

}
