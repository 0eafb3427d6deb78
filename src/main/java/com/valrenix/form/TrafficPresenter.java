/*
 * Drives the traffic screen of TrafficForm. It creates the ProgressHandler that applies status
 * codes to the form, and posts those codes through sendMessage from worker threads such as
 * ConsumptionTask. handleResponse parses a pipe-separated reply: on success it stores a
 * ProfileEntry in the form's FormSettings model and posts code 2, and otherwise it records the
 * error text and posts -2. It also dismisses the form from the close button and builds a fallback
 * login thread through a form controller.
 */
package com.valrenix.form;

import android.os.Handler;
import android.view.View;

import com.valrenix.base.FormWorker;
import com.valrenix.base.VersionInfo;
import com.valrenix.text.TextUtils2;
import com.valrenix.text.Utf8String;
import com.valrenix.main.device.DeviceInfo;

public final class TrafficPresenter extends FormWorker {

	final TrafficForm form;
	
	/**
	 * Created once by createHandler; until then sendMessage drops every code.
	 */
	private Handler handler11;
	private String lastError;

	public TrafficPresenter(TrafficForm trafficForm) {
		super(trafficForm);
		form = trafficForm;
	}
	
	@Override
	protected final void createHandler() {
		if ( handler11 == null ) {
			// A Handler built this way is tied to the creating thread's looper, so the form
			// updates run there.
			handler11 = new ProgressHandler(this);
		}
	}
	
	public final void sendMessage(int message) {
		if ( handler11 != null ) {
			handler11.sendEmptyMessage(message);
		}
	}
	
	/**
	 * Only the close button acts; it asks the form stack to dismiss this form.
	 */
	public final void onClick(View clickedView) {
		if ( clickedView == form.closeButton ) {
			form.stack.onDismiss(form);
		}
	}
	
	/**
	 * A long click behaves exactly like a short click.
	 */
	public final void handleLongClick(View clickedView) {
		onClick(clickedView);
	}
	
	/**
	 * Prefers a controller from the WelcomeForm on the stack, falling back to this form's own
	 * controller. It passes the stored username, password and device info to findFallback and
	 * returns that thread, or null when no controller exists.
	 */
	public final Thread createFallbackLogin() {
		Thread thread = null;
		WelcomeForm welcome = (WelcomeForm) form.stack.findForm(WelcomeForm.class);
		FormWorker worker = form.getController();
		if ( welcome != null ) {
			worker = welcome.createController();
		}
		if ( worker != null ) {
			String username = form.config.getUsername();
			String password = form.config.getPassword();
			String vector = DeviceInfo.buildDeviceInfo(form.config);
			thread = worker.findFallback(username, password, vector);
		}
		return thread;
	}
	
	/**
	 * Returns true only when the reply parses into an accepted profile; a null reply returns false
	 * without posting any code.
	 */
	public final boolean handleResponse(byte[] data) {
		boolean handled = false;
		if ( data == null ) {
			
		} else {
			String response = new Utf8String(data).toString();
			// The reply is split on '|' and VersionInfo decides from the fields whether it is a
			// successful profile reply.
			VersionInfo info = new VersionInfo( TextUtils2.split(response, '|') );
			if (!info.isPending()) {
				// The error text is kept when VersionInfo rejects the reply, and the rejection is
				// posted as code -2.
				lastError = info.getValueOrEmpty();
				sendMessage(-2);
			} else {
				String[] items = TextUtils2.split(response, '|');
				// The same fields become a ProfileEntry, and code 2 then makes ProgressHandler
				// show its usage and texts.
				ProfileEntry entry = new ProfileEntry(items, (byte) 0);
				((FormSettings)form.model).setEntry(entry);
				sendMessage(2);
				handled = true;
			}
		}
		return handled;
	}
	
}
