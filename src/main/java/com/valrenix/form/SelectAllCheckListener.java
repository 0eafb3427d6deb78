/*
 * Copies the master notify box's new state onto the 0p, 3p and service notify boxes whenever it
 * changes.
 */
package com.valrenix.form;

import android.widget.CompoundButton;

// Applies the state of "notifyCheckBox" to all notify options
final class SelectAllCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ConfigForm form;

	SelectAllCheckListener(ConfigForm form) {
		this.form = form;
	}

	@Override
	public final void onCheckedChanged( CompoundButton compoundButton, boolean checkState ) {
		// Each listener is detached for the setChecked call and reattached afterwards, so the
		// form's listeners for these three boxes don't run for this programmatic change.
		form.notify0pCheckBox.setOnCheckedChangeListener( null );
		form.notify0pCheckBox.setChecked( checkState );
		form.notify0pCheckBox.setOnCheckedChangeListener( form.notify0pListener );

		form.notify3pCheckBox.setOnCheckedChangeListener( null );
		form.notify3pCheckBox.setChecked( checkState );
		form.notify3pCheckBox.setOnCheckedChangeListener( form.notify3pListener );

		form.notifyServiceCheckBox.setOnCheckedChangeListener( null );
		form.notifyServiceCheckBox.setChecked( checkState );
		form.notifyServiceCheckBox.setOnCheckedChangeListener( form.notifyServiceListener );
	}
}
