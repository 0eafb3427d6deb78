/*
 * Web client and view listener for PushViewWeb that ties page loading to the activity's loading
 * dialog and auto-close timer, and sends YouTube links to an external player. Each navigation
 * resets the loaded and failed flags in onPageStarted. The first onPageFinished or onReceivedError
 * then has WebActivityThreadController schedule closeView() after displayTime seconds, or
 * interrupt the loader thread when displayTime is outside 1 to 300. The first click or touch after
 * loading interrupts that timer and zeroes displayTime.
 */
package com.valrenix.push.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.valrenix.view.youtube.PlayerOptions;
import com.valrenix.view.youtube.YoutubeLauncher;

/**
 * PushViewWebClient class for handling web client events and interactions.
 */
public final class PushViewWebClient extends BaseWebViewClient {

    final PushViewWeb activity;

    /**
     * Placeholder until a resource that YoutubeLauncher.isYoutubeUrl accepts is seen;
     * handleVideoUrl ignores it otherwise.
     */
    private String pendingUrl = "http://127.0.0.1/";
    private String currentPageUrl = pendingUrl.toString();
    private boolean pageLoaded = false;
    private boolean loadFailed = false;
    final String stopMarker;
    final String loadingDoneMarker;
    final String closeMarker;

    protected PushViewWebClient(PushViewWeb activity) {
        super();
        this.activity = activity;
        this.stopMarker = "#stopBi";
        this.loadingDoneMarker = "#loadingDone";
        this.closeMarker = "#closeCampaign";
    }

    @Override
    public final void onClick(View v) {
        // One-shot: the first click after load stops the loader. Zeroing displayTime makes
        // later onPageFinished calls interrupt rather than schedule an auto close.
        if (this.pageLoaded && this.activity.loaderThread != null && this.activity.loaderThread.isAlive() && !clickInterrupted) {
            this.activity.loaderThread.interrupt();
            this.clickInterrupted = true;
            this.activity.displayTime = 0;
        }
        if (this.pendingUrl != null && this.pendingUrl.length() > 0 && this.pageLoaded) {
            handleVideoUrl(this.pendingUrl);
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        onClick(v);
        return true;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only the first touch after loading cancels the timer; the false below lets the touch
        // still reach the WebView.
        if (this.pageLoaded && this.activity.loaderThread != null && this.activity.loaderThread.isAlive()) {
            if (!touchInterrupted) {
                this.activity.loaderThread.interrupt();
                touchInterrupted = true;
                this.activity.displayTime = 0;
            }
        }
        return false;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // true for a YouTube URL keeps the WebView from loading it, since the player was started
        // instead.
        return handleVideoUrl(url);
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        if (YoutubeLauncher.isYoutubeUrl(url)) {
            // Keeps the latest YouTube resource so a later click can open it.
            this.pendingUrl = url;
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.isValidUrl("");
        // Reset per navigation so the next onPageFinished counts as the first one for this load.
        this.pageLoaded = false;
        this.loadFailed = false;
        this.currentPageUrl = url;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // pageLoaded still holds its value from before this call. On the first finish the dialog
        // stays up 5000 ms more; on later ones it closes at once.
        if (this.pageLoaded) {
            this.activity.dismissLoadingDialog();
        } else {
            new Handler().postDelayed(new CloseRunnable(this.activity), 5000L);
        }
        // Schedule the auto close only for a delay between 1 and 300 seconds
        if (this.activity.displayTime > 0 && this.activity.displayTime <= 300) {
            if (!this.pageLoaded && !this.loadFailed) {
                // For example, a displayTime of 30 replaces the loader thread with a timer that
                // calls closeView() 30 seconds from now.
                new WebActivityThreadController(this.activity).scheduleShutdown(this.activity.displayTime);
            }
        } else {
            new WebActivityThreadController(this.activity).interruptThread();
        }
        // Set last so the checks above see whether this was the first finish.
        this.pageLoaded = true;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this.activity.dismissLoadingDialog();
        PushViewWeb activity = this.activity;
        view.stopLoading();
        view.loadUrl("about:blank");
        view.setBackgroundColor(-16777216);
        Toast.makeText(activity, "Resource Not Available!", Toast.LENGTH_SHORT).show();
        activity.finish();
        // Same scheduling as in onPageFinished. loadFailed is set only afterwards, so a later
        // finish of this load schedules nothing.
        if (this.activity.displayTime > 0 && this.activity.displayTime <= 300) {
            if (!this.pageLoaded && !this.loadFailed) {
                new WebActivityThreadController(this.activity).scheduleShutdown(this.activity.displayTime);
            }
        } else {
            new WebActivityThreadController(this.activity).interruptThread();
        }
        this.loadFailed = true;
    }

    @Override
    public final void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
        if (newScale >= 0 && newScale <= 1) {
            // Stored as a percent, so 0.75 becomes 75; scales above 1 are ignored.
            view.setInitialScale((int) (newScale * 100));
        }
    }

    private boolean handleVideoUrl(String url) {
        if (YoutubeLauncher.isYoutubeUrl(url)) {
            final boolean b = true;
            PlayerOptions ytReq = new PlayerOptions();
            // Concatenation makes the title a String whatever CharSequence getTitle returns.
            ytReq.setTitle("" + this.activity.getTitle());
            ytReq.setFullscreen();
            ytReq.setLight();
            YoutubeLauncher.startVideo(this.activity, ytReq, url);
            return b;
        }
        return false;
    }
}
