// Stand-in for the YouTube Android Player API (not served by any registry). A renderer is not
// rebuilt: the view shows a plain black area and its player plays every video as a silent clip of
// CLIP_MILLIS, on the real clock, reporting the loading, loaded, started and ended events.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public static final int CLIP_MILLIS = 60000;

    public YouTubePlayerView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    // Initializes once the service is there (the YouTube app is installed).
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        YouTubeInitializationResult result = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(getContext());
        if (result == YouTubeInitializationResult.SUCCESS) {
            listener.onInitializationSuccess(this, new ClipPlayer(), false);
        } else {
            listener.onInitializationFailure(this, result);
        }
    }

    private static final class ClipPlayer implements YouTubePlayer {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable ended = this::end;
        private PlayerStateChangeListener listener;
        private String videoId;
        private int positionMillis;
        private long playingSince = -1;

        public void setFullscreenControlFlags(int flags) { }
        public void setOnFullscreenListener(OnFullscreenListener l) { }
        public void setShowFullscreenButton(boolean show) { }
        public void setPlayerStyle(PlayerStyle style) { }
        public void setPlayerStateChangeListener(PlayerStateChangeListener l) { listener = l; }

        public void loadVideo(String id) { loadVideo(id, 0); }
        public void cueVideo(String id) { cueVideo(id, 0); }

        public void loadVideo(String id, int timeMillis) {
            cueVideo(id, timeMillis);
            play();
        }

        public void cueVideo(String id, int timeMillis) {
            pause();
            videoId = id;
            positionMillis = Math.max(0, timeMillis);
            if (listener != null) {
                listener.onLoading();
                listener.onLoaded(id);
            }
        }

        public void play() {
            if (videoId == null || playingSince >= 0) {
                return;
            }
            playingSince = SystemClock.uptimeMillis();
            handler.postDelayed(ended, CLIP_MILLIS - positionMillis);
            if (listener != null) {
                listener.onVideoStarted();
            }
        }

        public int getDurationMillis() { return videoId == null ? 0 : CLIP_MILLIS; }

        public int getCurrentTimeMillis() {
            long played = playingSince < 0 ? 0 : SystemClock.uptimeMillis() - playingSince;
            return (int) Math.min(CLIP_MILLIS, positionMillis + played);
        }

        public void seekRelativeMillis(int millis) {
            boolean playing = playingSince >= 0;
            int target = Math.max(0, Math.min(CLIP_MILLIS, getCurrentTimeMillis() + millis));
            pause();
            positionMillis = target;
            if (playing) {
                play();
            }
        }

        public void release() {
            pause();
            videoId = null;
            listener = null;
        }

        private void pause() {
            positionMillis = getCurrentTimeMillis();
            playingSince = -1;
            handler.removeCallbacks(ended);
        }

        private void end() {
            positionMillis = CLIP_MILLIS;
            playingSince = -1;
            if (listener != null) {
                listener.onVideoEnded();
            }
        }
    }
}
