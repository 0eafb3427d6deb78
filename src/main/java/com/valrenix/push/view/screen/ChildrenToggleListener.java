/*
 * Copies one checkbox's new state onto the operator push, third-party push and service boxes.
 */
package com.valrenix.push.view.screen;

import android.widget.CompoundButton;

final class ChildrenToggleListener implements CompoundButton.OnCheckedChangeListener {
    final UserOptionsScreen screen;
    ChildrenToggleListener(UserOptionsScreen screen) { this.screen = screen; }
    public final void onCheckedChanged(CompoundButton buttonview, boolean ischecked) {
		// Each box's listener is removed while its state is set and then restored from the screen,
		// so the programmatic setChecked does not fire that box's own listener and echo back.
		screen.operatorPushBox.setOnCheckedChangeListener(null);
		screen.operatorPushBox.setChecked(ischecked);
		screen.operatorPushBox.setOnCheckedChangeListener(screen.operatorPushListener);
		
		screen.thirdPartyPushBox.setOnCheckedChangeListener(null);
		screen.thirdPartyPushBox.setChecked(ischecked);
		screen.thirdPartyPushBox.setOnCheckedChangeListener(screen.thirdPartyPushListener);
		
		screen.serviceBox.setOnCheckedChangeListener(null);
		screen.serviceBox.setChecked(ischecked);
		screen.serviceBox.setOnCheckedChangeListener(screen.serviceListener);
	}
}
