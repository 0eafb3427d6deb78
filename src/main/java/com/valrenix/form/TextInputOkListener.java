package com.valrenix.form;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

/**
 * Handles OK actions on text input dialogs.
 */
final class TextInputOkListener implements DialogInterface.OnClickListener {
	
	/** The target presenter. */
	final WelcomeForm form;
	
	/** The associated text field. */
	private final EditText textField;
	
	/**
	 * Creates a new text input OK listener.
	 * @param form the target presenter.
	 * @param textField an associated text field.
	 */
	TextInputOkListener(WelcomeForm form, EditText textField) {
		this.form = form;
		this.textField = textField;
	}
	
	/**
	 * Responds to OK selections.
	 * @param dialog the dialog.
	 * @param which the button ID.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Editable text = this.textField.getText();
		// The typed text reaches the controller as the voucher button's tag. The concatenation
		// turns the Editable into a String.
		this.form.voucherButton.setTag("" + text);
		// The controller reads the tag back on this click and resets it after use.
		((FormController) this.form.controller).onClick(this.form.voucherButton);
		dialog.dismiss();
	}
	
}
