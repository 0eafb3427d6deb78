/*
 * Gesture listener that answers single taps, confirmed single taps and double-tap events alike by
 * calling performClick() on its web view, returning true to mark each as handled. The web view's
 * own touch handling still runs afterwards, because its onTouchEvent ignores the detector's
 * result.
 */
package com.valrenix.push.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * PushViewTapListener class for handling tap events in a WebView.
 */
final class PushViewTapListener extends GestureDetector.SimpleOnGestureListener {

    final PushViewDoubleTapWebView webView;

    PushViewTapListener(PushViewDoubleTapWebView webView) {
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
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        this.webView.performClick();
        return true;
    }
}
