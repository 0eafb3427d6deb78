/*
 * Check-change listener that ignores every event; it only keeps a reference to the options screen.
 */
package com.valrenix.push.view.screen;

import android.widget.CompoundButton;

final class FirstEmptyOptionListener implements CompoundButton.OnCheckedChangeListener {
    final UserOptionsScreen screen;
    FirstEmptyOptionListener(UserOptionsScreen screen) { this.screen = screen; }
    public final void onCheckedChanged(CompoundButton buttonview, boolean ischecked) { }
}
