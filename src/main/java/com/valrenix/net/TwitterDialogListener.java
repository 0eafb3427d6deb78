/*
 * Adds failure and connect-URL callbacks to the dialog's cancel and dismiss listeners.
 */
package com.valrenix.net;

import android.content.DialogInterface;

public interface TwitterDialogListener extends DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    public void onFailure(String error);
    
    public void onConnectUrl(String url);
    
}
