/*
 * WebView for PushWebView that passes every touch to a GestureDetector built on a tap listener.
 * Taps become performClick() calls, while the WebView still handles the touch itself.
 */
package com.valrenix.push.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * PushWebDoubleTapWebView class for handling double tap events in a PushWebView.
 */
final class PushWebDoubleTapWebView extends WebView {

    final PushWebView owner;
    GestureDetector.SimpleOnGestureListener gestureListener;
    GestureDetector gestureDetector;

    PushWebDoubleTapWebView(PushWebView webView, Context context) {
        super(context);
        this.gestureListener = new PushWebTapListener(this);
        this.owner = webView;
        this.gestureDetector = new GestureDetector(webView, this.gestureListener);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Clearing the double-tap listener on the first touch leaves onSingleTapUp as the only tap
        // callback that fires afterwards.
        if (this.gestureListener != null) {
            this.gestureListener = null;
            this.gestureDetector.setOnDoubleTapListener(this.gestureListener);
        }
        this.gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
