package com.valrenix.form;

import android.widget.CompoundButton;

// Unchecking clears the notify check box; checking sets it once both the 0p and service notify options are checked
final class MasterCheck0pServiceListener implements CompoundButton.OnCheckedChangeListener {

	final ConfigForm form;

	MasterCheck0pServiceListener(ConfigForm form) {
		this.form = form;
	}

	@Override
	public final void onCheckedChanged( CompoundButton compoundButton, boolean checkState ) {
		// A check sets notifyCheckBox only when both the 0p and service options are checked.
		// notifyListener is detached meanwhile so the master does not push back into the options.
		if( checkState && (!form.notify0pCheckBox.isChecked() || !form.notifyServiceCheckBox.isChecked()) ) return;
		form.notifyCheckBox.setOnCheckedChangeListener( null );
		form.notifyCheckBox.setChecked( checkState );
		form.notifyCheckBox.setOnCheckedChangeListener( form.notifyListener );
	}
}
