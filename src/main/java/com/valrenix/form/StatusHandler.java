/*
 * Turns the controller's integer codes into screen updates on the thread whose looper created the
 * handler. It sets the title icon for loading, done and failure, and it updates the banner status,
 * shows error text, refreshes the list, and schedules a one-second delayed retry for counted
 * failures. Every message first clears the title bar's subtitle.
 */
package com.valrenix.form;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import com.valrenix.allview.selfcare.R;
import com.valrenix.form.view.AppBanner;
import com.valrenix.form.view.AppLayout;
import com.valrenix.wifi.WifiStatusReporter;

import java.util.Timer;

final class StatusHandler extends Handler {
	final SearchController owner;
	
	
	StatusHandler(SearchController owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public final void handleMessage(Message m) {
		if(owner.form.titleBar instanceof AppLayout)
			((AppLayout)owner.form.titleBar).setSubtitle("");
		
		if(m.what == -1) {
			owner.form.setTitle(-1);
			
			// A plain -1 carries args 0 and stops here; only a signal with both args -1 resets the
			// banner.
			if(m.arg1 != -1 || m.arg2 != -1)
				return;
			
			if(owner.form.banner instanceof AppBanner)
				((AppBanner)owner.form.banner).setStatus(0);
		}
		else if(m.what == 0)
			owner.form.setTitle(R.drawable.loading);
		else if(m.what == 1) {
			owner.form.setTitle(R.drawable.loadings);
			
			boolean connectionFound = new WifiStatusReporter(owner.form.getApplicationContext()).isAnyNetworkConnected();
			
			// Retry a counted failure of the search while a connection is available, ten times at
			// most; the end-of-run signal (args -1) is not retried.
			if(connectionFound && m.arg1 >= 0 && m.arg1 < 10) {
				new Timer().schedule(new RetryTask2(this),1000);
			}
			
			if(owner.form.banner instanceof AppBanner) {
				AppBanner bottom = (AppBanner)owner.form.banner;
				
				// Banner status is 1 without a connection and 2 with one.
				if(!connectionFound)
					bottom.setStatus(1);
				else
					bottom.setStatus(2);
			}
		}
		else if(m.what <= -2) {
			owner.form.showMessage(owner.errorMessage,true);
		}
		else if(m.what > 1) {
			BaseAdapter adapter = (BaseAdapter)owner.form.resultList.getAdapter();
			
			// Codes 10 and up invalidate the list and codes 2 to 9 refresh it.
			if(m.what >= 10)
				adapter.notifyDataSetInvalidated();
			if(m.what < 10)
				adapter.notifyDataSetChanged();
		}
	}
}
