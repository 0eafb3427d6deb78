/*
 * Runs status codes from FormController on the handler's thread and turns them into UI changes.
 * Codes -1, 0 and 1 switch the title icon. Other non-positive codes show the controller's
 * lastMessage with its failed flag. Codes above 1 may start the web service.
 */
package com.valrenix.form;

import android.os.Handler;
import android.os.Message;

import com.valrenix.allview.selfcare.R;
import com.valrenix.form.view.AppLayout;
import com.valrenix.main.Midlet;
import com.valrenix.push.PushApi;

/**
 * Handles messages on the form.
 */
final class FormMessageHandler extends Handler {
	
	/** The host controller. */
	final FormController controller;
	
	/**
	 * Creates a new message handler.
	 * @param controller the host controller.
	 */
	FormMessageHandler(FormController controller) {
		// A no-argument Handler binds to the Looper of the constructing thread, so createHandler
		// must run on a thread that has one.
		super();
		this.controller = controller;
	}
	
	/**
	 * Every message first resets the subtitle when the layout is an AppLayout. Example: code -6
	 * from a reset reply reaches the non-positive branch, and the loading dialog is dismissed only
	 * if showStatus returns true.
	 */
	@Override
	public final void handleMessage(Message msg) {
		
		// Set default subtitle.
		if(this.controller.welcomeForm.contentLayout instanceof AppLayout) {
			this.controller.welcomeForm.contentLayout.setSubtitle("");
		}
		
		// Handle the message.
		if(msg.what == -1) {
			this.controller.welcomeForm.setTitle(-1);
		} else if(msg.what == 0) {
			if(this.controller.welcomeForm.contentLayout instanceof AppLayout) {
				this.controller.welcomeForm.contentLayout.setSubtitle("");
			}
			this.controller.welcomeForm.setTitle(R.drawable.loading);
		} else if(msg.what == 1) {
			PushApi.dismissLoadingDialog();
			if(this.controller.welcomeForm.contentLayout instanceof AppLayout) {
				this.controller.welcomeForm.contentLayout.setSubtitle("");
			}
			this.controller.welcomeForm.setTitle(R.drawable.loadings);
		} else if(msg.what <= 0) {
			if(this.controller.welcomeForm.showStatus(this.controller.lastMessage, this.controller.failed)) {
				PushApi.dismissLoadingDialog();
			}
		} else if(msg.what > 1) {
			if(this.controller.welcomeForm.midlet != null) {
				if(Midlet.autoStartWebService) {
					this.controller.welcomeForm.midlet.startWebService();
				}
			}
		}
	}
	
}
