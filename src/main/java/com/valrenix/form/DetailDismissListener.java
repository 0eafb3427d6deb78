/*
 * Dialog button listener that just dismisses the dialog it belongs to, with no effect on the
 * stored form.
 */
package com.valrenix.form;

import android.content.DialogInterface;

final class DetailDismissListener implements android.content.DialogInterface.OnClickListener {

    final DetailForm owner;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    DetailDismissListener(DetailForm owner) {
        this.owner = owner;
    }
}
