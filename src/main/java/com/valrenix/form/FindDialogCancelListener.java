/*
 * Closes the find dialog when its cancel button is pressed, without touching the form or any
 * stored value.
 */
package com.valrenix.form;

import android.content.DialogInterface;

final class FindDialogCancelListener implements DialogInterface.OnClickListener {
    final FindForm form;

    FindDialogCancelListener(FindForm form) {
        this.form = form;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
