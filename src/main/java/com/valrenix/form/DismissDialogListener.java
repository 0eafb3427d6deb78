package com.valrenix.form;

import android.content.DialogInterface;

/**
 * Returns from dialogs.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
	
	/** The target form. */
	final WelcomeForm form;
	
	/**
	 * Creates a new dialog dismissal listener.
	 * @param form the target form.
	 */
	DismissDialogListener(WelcomeForm form) {
		this.form = form;
	}
	
	/**
	 * Dismisses the dialog.
	 * @param dialog the target dialog.
	 * @param which the button ID.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Closes the dialog without passing anything to the form.
		dialog.dismiss();
	}
	
}
