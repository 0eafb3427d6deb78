/*
 * Keeps the master on-demand box in step after a check change.
 */
package com.valrenix.push.view.screen;

import android.widget.CompoundButton;

final class MasterCheckSyncListenerN implements CompoundButton.OnCheckedChangeListener {
	    final UserOptionsScreen screen;
	    MasterCheckSyncListenerN(UserOptionsScreen screen) { this.screen = screen; }
		public final void onCheckedChanged(CompoundButton buttonview, boolean ischecked) {
			// An uncheck always clears the master; a check sets it only while the third-party
			// on-demand box is checked, with the master's listener detached around setChecked.
			if (!ischecked || screen.thirdPartyOnDemandBox.isChecked()) {
				// sync master check for unchecked or all checked
				screen.onDemandBox.setOnCheckedChangeListener(null);
				screen.onDemandBox.setChecked(ischecked);
				screen.onDemandBox.setOnCheckedChangeListener(screen.onDemandListener);
			}
		}
}
