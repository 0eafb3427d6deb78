/*
 * Tap listener for PushWebDoubleTapWebView. Each single, confirmed or double-tap callback it
 * receives calls performClick() on the web view and returns true, so the view's click listener
 * runs once per callback delivered.
 */
package com.valrenix.push.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * PushWebTapListener class for handling tap events in a PushWebView.
 */
final class PushWebTapListener extends GestureDetector.SimpleOnGestureListener {

    final PushWebDoubleTapWebView webView;

    PushWebTapListener(PushWebDoubleTapWebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        this.webView.performClick();
        return true;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent event) {
        this.webView.performClick();
        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        this.webView.performClick();
        // This is the only callback still delivered once the web view has cleared its double-tap
        // listener.
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        this.webView.performClick();
        return true;
    }
}
