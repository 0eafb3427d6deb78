/*
 * Fetches up to 100 messages, starting at index 0, on a worker thread, sending the app's session
 * code as a JSESSIONID cookie. The reply goes to MessageFormController.handleMessageList. It posts
 * loading code 0 first and a title code at the end, and interrupt closes the connection and posts
 * code 1.
 */
package com.valrenix.form;

import java.util.Hashtable;

import com.valrenix.main.RequestHelper;
import com.valrenix.scheduler.worker.TrackedThread;

final class MessageListTask extends TrackedThread {

	com.valrenix.comm.Communication connection;
	final MessageFormController controller;
	byte[] response;
	boolean running;
	boolean success;

	MessageListTask(MessageFormController messageformcontroller) {
		super();

		connection = null;
		response = null;
		running = true;
		success = false;
		controller = messageformcontroller;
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
			response = RequestHelper.sendBytes(hashtable, "op=msg-list&start=0&count=100".getBytes(), connection);
			// A parse exception interrupts the task, which clears running and so suppresses the
			// final code below.
			try { success = controller.handleMessageList(response); }
			catch(Exception exception) { interrupt(); }
		}
		// Covers both a failed connection and a null reply: the task is interrupted and the
		// controller's interrupter is started.
		if(response == null) {
			interrupt();
			controller.startInterrupter();
		}
		// After any interrupt running is false and nothing more is posted here, since interrupt
		// already posted 1.
		if(running) controller.sendMessage(response == null ? 1 : -1);
	}

	@Override
	public final void interrupt() {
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
