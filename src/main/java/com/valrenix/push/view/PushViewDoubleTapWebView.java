/*
 * WebView for PushViewWeb that feeds every touch to a GestureDetector whose listener turns taps
 * into performClick(). Click listeners set on the view therefore fire on taps, while the page
 * still receives the touch.
 */
package com.valrenix.push.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * PushViewDoubleTapWebView class for turning tap events in a PushViewWeb WebView into clicks.
 */
final class PushViewDoubleTapWebView extends WebView {

    final PushViewWeb owner;
    GestureDetector.SimpleOnGestureListener gestureListener;
    GestureDetector gestureDetector;

    PushViewDoubleTapWebView(PushViewWeb owner, Context context) {
        super(context);
        this.gestureListener = new PushViewTapListener(this);
        this.owner = owner;
        this.gestureDetector = new GestureDetector(this.owner, this.gestureListener);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The first touch clears the double-tap listener, so from then on only onSingleTapUp of
        // the tap listener reaches performClick().
        if (this.gestureListener != null) {
            this.gestureListener = null;
            this.gestureDetector.setOnDoubleTapListener(this.gestureListener);
        }
        this.gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
