/*
 * Runs on the thread that owns it and turns StoreController's message codes into screen updates,
 * clearing the title bar subtitle first for every message. -1 clears the title icon, 0 shows the
 * loading drawable, and 1 shows the other drawable and may schedule a retry. Other codes at or
 * below zero show errorMessage, codes from 100 refresh the matching category gallery, and codes 2
 * to 99 refresh the main gallery.
 */
package com.valrenix.form;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import com.valrenix.allview.selfcare.R;
import com.valrenix.text.TextUtils2;
import com.valrenix.form.view.AppBanner;
import com.valrenix.form.view.AppLayout;
import com.valrenix.gui.listview.LeftGallery;
import com.valrenix.wifi.WifiStatusReporter;

import java.util.Timer;

final class StoreHandler extends Handler {
	final StoreController controller;

    StoreHandler(StoreController controller) {
		super();
		this.controller = controller;
	}

    @Override
    public final void handleMessage(Message message) {
        if (controller.form.titleBar instanceof AppLayout)
            ((AppLayout) controller.form.titleBar)
                    .setSubtitle("");
		if (message.what == -1) {
			controller.form.setTitle(-1);
			// Only the end-of-run post, with args -1, resets the banner; a plain -1 from
			// postProgress carries args 0 and leaves the banner as it is.
			if (message.arg1 == -1 && message.arg2 == -1
					&& controller.form.labelsBanner instanceof AppBanner)
				((AppBanner) controller.form.labelsBanner)
						.setStatus(0);
		} else if (message.what == 0)
			controller.form.setTitle(R.drawable.loading);
		else if (message.what == 1) {
			controller.form.setTitle(R.drawable.loadings);
			// Network state is checked at each failure, so no retry is scheduled while offline.
			boolean flag = new WifiStatusReporter(
					controller.form
							.getApplicationContext()).isAnyNetworkConnected();
			// A counted failure (postProgress) is retried after a second while a network is
			// available, ten times at most; the end-of-run signal (args -1) is not.
			if (flag && message.arg1 >= 0 && message.arg1 < 10)
				(new Timer()).schedule(new RetryTimerTask(this), 1000L);
			if (controller.form.labelsBanner instanceof AppBanner) {
				AppBanner appbanner = (AppBanner) controller.form.labelsBanner;
				int i;
				// The banner gets 1 when no network is connected and 2 when one is.
				if (!flag)
					i = 1;
				else
					i = 2;
				appbanner.setStatus(i);
			}
			return;
		}
        else if (message.what <= 0)
			controller.form.showMessage(controller.errorMessage, true);
        else if (message.what > 1 && message.what >= 100) {
           // refresh the gallery whose tag holds the category id (what - 100)
           for (int i =0; controller.form.galleries != null && i < controller.form.galleries.length;i++) {
               // Gallery tags hold category ids as strings; e.g. code 107 refreshes the gallery
               // whose tag parses to 7.
               int id = TextUtils2.parseIntSafe((String) controller.form.galleries[i].getTag());
               if (id == message.what - 100) {
                   ((BaseAdapter) controller.form.galleries[i].getAdapter())
                           .notifyDataSetChanged();
               }
           }
        }
		else if (message.what > 1 && controller.form.gallery != null) {
			// Codes 2 to 99, such as 2 and 3, land here, and the main gallery is refreshed only
			// when it is a LeftGallery.
			if (controller.form.gallery instanceof LeftGallery)
				((BaseAdapter) controller.form.gallery
						.getAdapter()).notifyDataSetChanged();
		}
	}
}
