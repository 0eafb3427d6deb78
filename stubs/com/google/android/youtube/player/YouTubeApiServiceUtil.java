// Stand-in for the YouTube Android Player API (not served by any registry): the player service
// is there when the YouTube app is installed.
package com.google.android.youtube.player;

import android.content.Context;

public final class YouTubeApiServiceUtil {

    public static YouTubeInitializationResult isYouTubeApiServiceAvailable(Context context) {
        return YouTubeIntents.isYouTubeInstalled(context) ? YouTubeInitializationResult.SUCCESS
                : YouTubeInitializationResult.SERVICE_MISSING;
    }
}
