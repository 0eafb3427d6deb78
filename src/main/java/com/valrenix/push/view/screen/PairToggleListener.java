/*
 * Copies one box's new state onto both the operator and third-party on-demand boxes.
 */
package com.valrenix.push.view.screen;

import android.widget.CompoundButton;

final class PairToggleListener implements CompoundButton.OnCheckedChangeListener {
	    final UserOptionsScreen screen;
	    PairToggleListener(UserOptionsScreen screen) { this.screen = screen; }
	    public final void onCheckedChanged(CompoundButton buttonview, boolean ischecked) {
			// Each box's listener is detached during setChecked and restored from the screen, so
			// the copy does not fire that box's own listener.
			screen.operatorOnDemandBox.setOnCheckedChangeListener(null);
			screen.operatorOnDemandBox.setChecked(ischecked);
			screen.operatorOnDemandBox.setOnCheckedChangeListener(screen.operatorOnDemandListener);
			
			screen.thirdPartyOnDemandBox.setOnCheckedChangeListener(null);
			screen.thirdPartyOnDemandBox.setChecked(ischecked);
			screen.thirdPartyOnDemandBox.setOnCheckedChangeListener(screen.thirdPartyOnDemandListener);
	}
}
