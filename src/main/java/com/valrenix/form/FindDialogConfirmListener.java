/*
 * Handles the find dialog's confirm button by storing the edited text as the location text in the
 * form's FindStrings and then closing the dialog.
 */
package com.valrenix.form;

import android.content.DialogInterface;
import android.widget.EditText;

final class FindDialogConfirmListener implements DialogInterface.OnClickListener {
    final FindForm form;
    private final EditText textField;

    FindDialogConfirmListener(FindForm form, EditText textField) {
        this.form = form;
        this.textField = textField;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Concatenating with "" turns a null Editable into the text "null".
        String text = "" + this.textField.getText();
        ((FindStrings)this.form.resources).setLocationText(text);
        dialogInterface.dismiss();
    }
}
