/*
 * Keeps a ConfigForm reference, but its onCheckedChanged body is empty, so registering it gives
 * check changes no effect.
 */
package com.valrenix.form;

import android.widget.CompoundButton;

// Ignores check changes.
final class UnusedCheckListenerA implements CompoundButton.OnCheckedChangeListener {

	final ConfigForm form;

	UnusedCheckListenerA( ConfigForm form ) {
		this.form = form;
	}

	@Override
	public final void onCheckedChanged( CompoundButton compoundButton, boolean checkState ) {
	}
}
