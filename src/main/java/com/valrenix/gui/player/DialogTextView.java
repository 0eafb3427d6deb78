/*
 * A TextView that keeps a reference to one Dialog.
 */
package com.valrenix.gui.player;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public final class DialogTextView
    extends TextView
{
    private Dialog dialog = null;

    public DialogTextView(Context context)
    {
        super(context);
    }

    /**
     * Only the first non-null dialog sticks; a null argument leaves the field open for a later
     * call.
     */
    public final void setDialog(Dialog dialog)
    {
        if(this.dialog == null)
        {
            this.dialog = dialog;
        }
    }
}
