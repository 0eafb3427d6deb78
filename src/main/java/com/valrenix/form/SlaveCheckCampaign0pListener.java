package com.valrenix.form;

import android.widget.CompoundButton;

// Unchecking clears "campaignCheckBox"; checking sets it once the 0p campaign option is checked
final class SlaveCheckCampaign0pListener implements CompoundButton.OnCheckedChangeListener {

	final ConfigForm form;

	SlaveCheckCampaign0pListener(ConfigForm form) {
		this.form = form;
	}

	@Override
	public final void onCheckedChanged( CompoundButton compoundButton, boolean checkState ) {
		// A check passes through only if campaign0pCheckBox is checked. campaignListener is
		// detached while the master is set so it does not push back into the options.
		if( checkState && !form.campaign0pCheckBox.isChecked() ) return;
		form.campaignCheckBox.setOnCheckedChangeListener( null );
		form.campaignCheckBox.setChecked( checkState );
		form.campaignCheckBox.setOnCheckedChangeListener( form.campaignListener );
	}
}
