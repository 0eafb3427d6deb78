/*
 * Updates the configuration form from a message code; every message first clears the title bar
 * subtitle when the title bar is an AppLayout.
 */
package com.valrenix.form;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import com.valrenix.allview.selfcare.R;
import com.valrenix.form.view.AppLayout;

final class ConfigMessageHandler extends Handler {

	final ConfigClickHandler owner;

	ConfigMessageHandler(ConfigClickHandler o){
		this.owner = o;
	}

	@Override
	public final void handleMessage(Message message) {
		if( owner.configForm.titleBar instanceof AppLayout )
			((AppLayout) owner.configForm.titleBar).setSubtitle("");

		// Codes -1, 0 and 1 set the title; a code below -1 shows pendingTarget; a code above 1
		// refreshes the list, e.g. what 5 calls notifyDataSetChanged, which requires a
		// BaseAdapter.
		if( message.what == -1 ) {
			owner.configForm.setTitle( -1 );
		}
		else if( message.what == 0 ) {
			owner.configForm.setTitle(R.drawable.loading);
		}
		else if( message.what == 1 ) {
			owner.configForm.setTitle(R.drawable.loadings);
		}
		else if( message.what <= 0 ) {
			owner.configForm.showMessage( owner.pendingTarget, true );
		}
		else if( message.what > 1 ) { ((BaseAdapter)owner.configForm.itemList.getAdapter()).notifyDataSetChanged(); }
	}
}
