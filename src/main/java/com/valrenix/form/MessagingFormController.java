/*
 * Drives the message writing form. When the send button is pressed, it reads recipient data from
 * MessagingData and the typed text, then builds and starts a nested group of worker threads around
 * a SendMessageTask. Tasks report back through sendMessage, whose codes MessagingFormHandler
 * applies on the handler's thread, and SendMessageTask calls handleSendResult to parse the server
 * reply.
 */
package com.valrenix.form;

import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.valrenix.base.FormWorker;
import com.valrenix.base.VersionInfo;
import com.valrenix.main.device.DeviceInfo;
import com.valrenix.scheduler.worker.TaskGroup;
import com.valrenix.scheduler.worker.TrackedThread;
import com.valrenix.text.TextUtils2;
import com.valrenix.text.Utf8String;

public final class MessagingFormController extends FormWorker {

	private Handler handler;
	final MessagingForm form;
	String errorMessage;

	MessagingFormController(MessagingForm messagingform) {
		super(messagingform);
		form = messagingform;
	}

	@Override
	protected final void createHandler() {
		if(handler == null) handler = new MessagingFormHandler(this);
	}

	public final void sendMessage(int id) {
		if(handler != null) handler.sendEmptyMessage(id);
	}

	public final void onClick(View view) {
		if(view == form.menuButton) form.openOptionsMenu(); else
		if(view == form.backButton) form.formManager.onDismiss(form); else
		if(view == form.sendButton) {
			String pid = ((MessagingData)form.data).getPid();
			((MessagingData)form.data).getMessage();
			((MessagingData)form.data).getSubject();
			((MessagingData)form.data).getRecipientName();
			String rId = ((MessagingData)form.data).getRecipientId();
			String rPid = ((MessagingData)form.data).getRecipientPid();
			String action = form.listener.getIntentType();
			// Mode "I" sends with an empty msg_pid, and modes "N" and "R" with the stored pid. Any
			// other mode sends nothing.
			if("I".equals(action)) {
				// Appending "" turns the input's text into a String.
				String msg = form.messageInput.getText() + "";
				String subj = (new String());
				String from = (new String());
				startSending(msg, subj, rId, rPid);
			} else
			if("N".equals(action) || "R".equals(action)) {
				String msg = form.messageInput.getText() + "";
				String subj = (new String());
				startSending(msg, pid, rId, rPid);
			}
		}
	}

	public final void onViewClick(View view) {
		onClick(view);
	}

	public final void onItemPicked() {
		ListView view = form.listView;
	}

	private Thread startSending(String message, String messagePid, String recipientId, String recipientPid) {
		// Builds a nested group. The perform group holds the send task and a notifier. The
		// fallback group holds the authentication thread found through the welcome form's
		// controller or this one, which may be null, and a delayed push created with code 109. The
		// outer work group joins the two with false,false flags, while the inner groups use
		// true,false; TaskGroup defines their meaning. The outer group is then started attached to
		// this controller.
		WelcomeForm welcomeform = (WelcomeForm)form.formManager.findForm(WelcomeForm.class);
		FormWorker formworker = form.getController();
		if(welcomeform != null) formworker = welcomeform.getController();
		TrackedThread authenticateTask = null;
		if(formworker != null) {
			String userName = form.app.getUsername();
			String password = form.app.getPassword();
			String deviceInfo = DeviceInfo.buildDeviceInfo(form.app);
			authenticateTask = formworker.findFallback(userName, password, deviceInfo);
		}
		Thread recoveryTask = createDelayedPush(109);
		String sessionId = form.app.getCode();
		TrackedThread sendTask = new SendMessageTask(this, message, messagePid, recipientId, recipientPid);
		Thread notifier = createNotifier(false);
		TaskGroup perform = new TaskGroup(new Thread[] {
				sendTask, notifier
		}, true, false);
		TaskGroup fallback = new TaskGroup(new Thread[] {
				authenticateTask, recoveryTask
		}, true, false);
		TaskGroup work = new TaskGroup(new Thread[] {
				perform, fallback
		}, false, false);
		startAttached(work);
		return work;
	}

	public final boolean handleSendResult(byte[] response) {
		// Returns true only for a reply whose status is pending; a non-pending status stores its
		// text in errorMessage and posts -3, and a null reply returns false without posting.
		boolean success = false;
		if(response != null) {
			String result = (new Utf8String(response)).toString();
			VersionInfo versionInfo = new VersionInfo(TextUtils2.split(result, '|'));
			if(versionInfo.isPending()) {
				TextUtils2.split(result, '|');
				success = true;
			} else {
				errorMessage = versionInfo.getValueOrEmpty();
				sendMessage(-3);
			}
		}
		return success;
	}
}
