/*
 * Check-change listener that does nothing with any event; it only holds the options screen.
 */
package com.valrenix.push.view.screen;

import android.widget.CompoundButton;

final class ThirdEmptyOptionListener implements CompoundButton.OnCheckedChangeListener {
    final UserOptionsScreen screen;
    ThirdEmptyOptionListener(UserOptionsScreen screen) { this.screen = screen; }
    public final void onCheckedChanged(CompoundButton buttonview, boolean ischecked) { }
}
