// Stand-in for the YouTube Android Player API (not served by any registry): the intent that opens
// a video in the YouTube app's own player.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;

public final class YouTubeStandalonePlayer {

    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId) {
        return createVideoIntent(activity, developerKey, videoId, 0, true, false);
    }

    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId,
            int timeMillis, boolean autoplay, boolean lightboxMode) {
        return new Intent("com.google.android.youtube.api.StandalonePlayerActivity.START")
                .putExtra("developer_key", developerKey).putExtra("video_id", videoId)
                .putExtra("start_time_millis", timeMillis).putExtra("autoplay", autoplay)
                .putExtra("lightbox_mode", lightboxMode);
    }
}
