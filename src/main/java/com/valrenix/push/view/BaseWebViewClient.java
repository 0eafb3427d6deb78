/*
 * Base WebView client that is also a click, long-click, key, touch and focus listener. Every
 * callback either does nothing or returns false, so events and URL loads fall through to default
 * handling. Subclasses override the callbacks they need and use the flags below.
 */
package com.valrenix.push.view;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * BaseWebViewClient class for handling web view client events.
 */
public class BaseWebViewClient extends WebViewClient implements WebViewListeners {

    /**
     * Subclasses set these once a touch or a click has interrupted the activity's loader thread,
     * so that interrupt happens only once per client.
     */
    protected boolean touchInterrupted;
    protected boolean clickInterrupted;
    protected boolean stopped;

    public BaseWebViewClient() {
        super();
        this.touchInterrupted = false;
        this.clickInterrupted = false;
        this.stopped = false;
    }

    @Override
    public void onClick(View v) { /* Intentionally empty */ }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // false lets the touch continue to the view's own handling.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) { /* Intentionally empty */ }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // false lets the WebView load the URL itself rather than the app handling it.
        return false;
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return false;
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) { /* Intentionally empty */ }

    @Override
    public void onLoadResource(WebView view, String url) { /* Intentionally empty */ }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) { /* Intentionally empty */ }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) { /* Intentionally empty */ }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) { /* Intentionally empty */ }

    @Override
    public void onPageFinished(WebView view, String url) { /* Intentionally empty */ }
}
