package com.valrenix.form;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Dismisses the dialog when one of its buttons is clicked.
 */
final class AlertDismissListener implements DialogInterface.OnClickListener {
  private final AlertDialog dialog;
  final AppForm form;
  AlertDismissListener(final AppForm form, final AlertDialog dialog) {
    this.form = form;
    this.dialog = dialog;
  }
  /**
   * Every button dismisses the dialog, whatever its which value.
   */
  @Override
  public final void onClick(DialogInterface dialogInterface, int which) {
    dialog.dismiss();
  }
}
