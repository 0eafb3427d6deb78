/*
 * Handles a click in a popup by starting a state update for one list item on a worker thread and
 * then closing the popup.
 */
package com.valrenix.push.view.screen;

import android.view.View;
import android.widget.PopupWindow;

import com.valrenix.push.view.screen.NotificationListAdapter;

final class ItemClickListener implements View.OnClickListener {	
    final NotificationBoxScreen screen;
	private final int index;
    private final boolean operator;
    private final PopupWindow dialog;
    ItemClickListener(NotificationBoxScreen screen, int index, boolean operator, PopupWindow dialog) {
    	this.screen   = screen;
    	this.index    = index;
    	this.operator = operator;
    	this.dialog   = dialog;
    }
    @Override
	public final void onClick(View v) {
        // start the item update on a worker thread
        NotificationListAdapter adapter = (NotificationListAdapter) screen.controller.screen.adapter;
        // The holder is re-pointed at the current adapter first; the index and operator flag pass
        // through unchanged to the worker thread.
        NotificationStateHolder state = NotificationStateHolder.attach(adapter);
        new PushStateThread(screen.controller, state, index, operator).start();
		
		// dismiss this dialog window
        if (dialog.isShowing()) {
        	dialog.dismiss();
        }
	}
}
