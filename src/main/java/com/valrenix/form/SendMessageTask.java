/*
 * Posts one new message to the server on a worker thread. It sends msg, msg_pid, rid and rpid as
 * request parameters with the app's session code as a JSESSIONID cookie, and
 * MessagingFormController.handleSendResult judges the reply. The task posts 0 at the start, 1
 * whenever it is interrupted, and -1 when it ends with a reply and is still running. A missing
 * reply interrupts the task and starts the controller's interrupter.
 */
package com.valrenix.form;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;

import com.valrenix.main.RequestHelper;
import com.valrenix.scheduler.worker.TrackedThread;

final class SendMessageTask extends TrackedThread {

	com.valrenix.comm.Communication connection;
	final MessagingFormController controller;
	byte[] response;
	private final String messageText;
	private final String messagePid;
	private final String recipientId;
	private final String recipientPid;
	boolean running;
	boolean success;

	SendMessageTask(MessagingFormController messagingformcontroller, String message, String messagePid, String rId, String rPid) {
		super();

		connection = null;
		response = null;
		running = true;
		success = false;
		controller = messagingformcontroller;
		messageText = message;
		this.messagePid = messagePid;
		recipientId = rId;
		recipientPid = rPid;
	}

	// Form-encodes free text so that '&', '=' or '%' cannot break the request parameters
	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		}
		catch(UnsupportedEncodingException exception) {
			return String.valueOf(value);
		}
	}

	@Override
	public final void onRunFinished() {
		controller.sendMessage(0);
		Hashtable hashtable = new Hashtable();
		hashtable.put("Cookie", (new StringBuilder("JSESSIONID=")).append(controller.form.app.getCode()).toString());
		controller.form.app.getSettings();
		connection = RequestHelper.request(controller.form.app.serverAddress2);
		if(connection != null) {
			controller.form.app.getSettings();
			// Only the text is encoded, so "a&b" goes out as msg=a%26b; the pid and recipient
			// values are inserted as given.
			response = RequestHelper.sendBytes(
					hashtable, 
					("op=msg-new&msg=" + encode(messageText) + "&msg_pid=" + messagePid + "&rid=" + recipientId + "&rpid=" + recipientPid).getBytes(), 
					connection
					);
			try { 
				// An exception from parsing leaves success false and interrupts the task, which posts 1.
				success = controller.handleSendResult(response); 
			}
			catch(Exception exception) { interrupt(); }
		}
		// Covers both a failed connection and a null reply from sendBytes.
		if(response == null) {
			interrupt();
			controller.startInterrupter();
		}
		if(running) controller.sendMessage(response == null ? 1 : -1);
	}

	@Override
	public final void interrupt() {
		// Clearing running first makes isPending false and stops onRunFinished from posting its
		// final code; the finally block calls super.interrupt and posts 1 even when close throws.
		running = false;
		try {
			if(connection != null) connection.close();
			return;
		}
		catch(Exception exception) {
			return;
		}
		finally {
			super.interrupt();
			controller.sendMessage(1);
		}
	}

	@Override
	public final boolean isPending() {
		return running && success;
	}

	@Override
	public final boolean isStarted() {
		return !running || !success;
	}
}
