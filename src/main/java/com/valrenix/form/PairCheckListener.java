/*
 * Keeps the 0p and 3p campaign sub-options in step whenever the master campaign box changes state.
 */
package com.valrenix.form;

import android.widget.CompoundButton;

// Applies the state of "campaignCheckBox" to both campaign options
final class PairCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ConfigForm form;

	PairCheckListener( ConfigForm form ) {
		this.form = form;
	}

	@Override
	public final void onCheckedChanged( CompoundButton compoundButton, boolean checkState ) {
		// Each box's listener is removed for the setChecked call and restored afterwards, so the
		// listeners stored on the form for these boxes don't run for this programmatic change.
		form.campaign0pCheckBox.setOnCheckedChangeListener( null );
		form.campaign0pCheckBox.setChecked( checkState );
		form.campaign0pCheckBox.setOnCheckedChangeListener( form.campaign0pListener );

		form.campaign3pCheckBox.setOnCheckedChangeListener( null );
		form.campaign3pCheckBox.setChecked( checkState );
		form.campaign3pCheckBox.setOnCheckedChangeListener( form.campaign3pListener );
	}
}
