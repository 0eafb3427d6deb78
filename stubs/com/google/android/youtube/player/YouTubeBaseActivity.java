// Stand-in for the YouTube Android Player API (not served by any registry): the activity base
// class that hosts a YouTubePlayerView. Plain Activity.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
