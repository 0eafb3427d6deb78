/*
 * Handles a click in a popup by clearing the notification list off the UI thread and then closing
 * the popup; the operator flag picks which notification box the clear works on.
 */
package com.valrenix.push.view.screen;

import android.view.View;
import android.widget.PopupWindow;

import com.valrenix.push.view.screen.NotificationListAdapter;

final class ActionClickListener implements View.OnClickListener {	
    final NotificationBoxScreen screen;
    private final boolean operator;
    private final PopupWindow dialog;
    ActionClickListener(NotificationBoxScreen screen, boolean operator, PopupWindow dialog) {
    	this.screen   = screen;
    	this.operator = operator;
    	this.dialog   = dialog;
    }
    public final void onClick(View v) {
        // trigger the clear call on a worker thread
        NotificationListAdapter adapter = (NotificationListAdapter) screen.controller.screen.adapter;
        // The shared holder is pointed at the screen's current adapter before the worker starts,
        // so the thread works against the list being shown.
        NotificationStateHolder state = NotificationStateHolder.attach(adapter);
        new ClearNotificationThread(screen.controller, state, operator).start();
		
		// dismiss this dialog window
        if (dialog.isShowing()) {
        	dialog.dismiss();
        }
	}
}
