/*
 * Keeps the master push box in step with its child boxes after a check change.
 */
package com.valrenix.push.view.screen;

import android.widget.CompoundButton;

final class MasterCheckSyncListenerJO implements CompoundButton.OnCheckedChangeListener {
	    final UserOptionsScreen screen;
	    MasterCheckSyncListenerJO(UserOptionsScreen screen) { this.screen = screen; }
		public final void onCheckedChanged(CompoundButton buttonview, boolean ischecked) {
			// Reads as !ischecked || (operator && service): any uncheck clears the master, a check
			// sets it only when both boxes are checked; service unchecked leaves it alone.
			if (!ischecked || screen.operatorPushBox.isChecked() && screen.serviceBox.isChecked()) {
				// sync master check for unchecked or all checked
				screen.pushBox.setOnCheckedChangeListener(null);
				screen.pushBox.setChecked(ischecked);
				screen.pushBox.setOnCheckedChangeListener(screen.pushListener);
			}
		}
}
