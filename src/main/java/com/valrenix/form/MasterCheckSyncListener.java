package com.valrenix.form;

import android.widget.CompoundButton;

// Unchecking clears the notify check box; checking sets it once both the 0p and 3p notify options are checked
final class MasterCheckSyncListener implements CompoundButton.OnCheckedChangeListener {

	final ConfigForm form;

	MasterCheckSyncListener(ConfigForm form) {
		this.form = form;
	}

	@Override
	public final void onCheckedChanged( CompoundButton compoundButton, boolean checkState ) {
		// A check propagates only when both other options are already checked. An uncheck always
		// propagates.
		if( checkState && (!form.notify0pCheckBox.isChecked() || !form.notify3pCheckBox.isChecked()) ) return;
		// Detaching notifyListener stops setChecked from cascading back into the option boxes.
		form.notifyCheckBox.setOnCheckedChangeListener( null );
		form.notifyCheckBox.setChecked( checkState );
		form.notifyCheckBox.setOnCheckedChangeListener( form.notifyListener );
	}
}
