/*
 * Keeps the master push box in step with its child boxes after a check change.
 */
package com.valrenix.push.view.screen;

import android.widget.CompoundButton;

final class MasterCheckSyncListenerKO implements CompoundButton.OnCheckedChangeListener {
	    final UserOptionsScreen screen;
	    MasterCheckSyncListenerKO(UserOptionsScreen screen) { this.screen = screen; }
	    public final void onCheckedChanged(CompoundButton buttonview, boolean ischecked) {
			// Reads as !ischecked || (thirdParty && service): any uncheck clears the master, a
			// check sets it only when both boxes are checked; third-party unchecked leaves it
			// alone.
			if (!ischecked || screen.thirdPartyPushBox.isChecked() && screen.serviceBox.isChecked()) {
				// sync master check for unchecked or all checked
				screen.pushBox.setOnCheckedChangeListener(null);
				screen.pushBox.setChecked(ischecked);
				screen.pushBox.setOnCheckedChangeListener(screen.pushListener);
			}
		}
}
