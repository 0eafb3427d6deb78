/*
 * Ignores every check change; attaching it gives a box a listener that does nothing at all.
 */
package com.valrenix.push.view.screen;

import android.widget.CompoundButton;

final class FourthEmptyOptionListener implements CompoundButton.OnCheckedChangeListener {
    final UserOptionsScreen screen;
    FourthEmptyOptionListener(UserOptionsScreen screen) { this.screen = screen; }
    public final void onCheckedChanged(CompoundButton buttonview, boolean ischecked) { }
}
