/*
 * Touch feedback for a view: light gray while pressed, white on release; other actions leave the
 * color as is.
 */
package com.valrenix.push.view.screen;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class SecondTouchHighlightListener implements View.OnTouchListener {
    final NotificationBoxScreen screen;
    SecondTouchHighlightListener(NotificationBoxScreen screen) { this.screen = screen; }
    public final boolean onTouch(final View v, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            v.setBackgroundColor(Color.LTGRAY);
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            v.setBackgroundColor(Color.WHITE);
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
