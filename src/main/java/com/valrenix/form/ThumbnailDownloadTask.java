/*
 * Downloads one message's thumbnail from the item's image URL on a worker thread, sending the
 * shared headers table built by ThumbnailLoadTask. The bytes go to
 * MessageFormController.handleThumbnail, which stores the decoded bitmap on the item. Exceptions
 * from that call are swallowed and leave success false. interrupt closes the connection and posts
 * code 1 through the parent's controller.
 */
package com.valrenix.form;

import java.util.Hashtable;

import com.valrenix.main.RequestHelper;
import com.valrenix.scheduler.worker.TrackedThread;

final class ThumbnailDownloadTask extends TrackedThread {

	com.valrenix.comm.Communication connection;
	final ThumbnailLoadTask parent;
	byte[] response;
	private final Hashtable headers;
	private final MessageItem item;
	boolean running;
	boolean success;

	ThumbnailDownloadTask(ThumbnailLoadTask thumbnailloadtask, MessageItem messageItem, Hashtable hashtable) {
		super();

		connection = null;
		response = null;
		running = true;
		success = false;
		parent = thumbnailloadtask;
		item = messageItem;
		headers = hashtable;
	}

	@Override
	public final void onRunFinished() {
		parent.controller.form.app.getSettings();
		connection = RequestHelper.request(item.getImageUrl());
		// When no connection opens, nothing is requested and the item keeps its previous tag.
		if(connection != null) {
			parent.controller.form.app.getSettings();
			response = RequestHelper.encodeRequest(headers, connection);
			try { success = parent.controller.handleThumbnail(response, item); }
			catch(Exception exception) { }
		}
	}

	@Override
	public final void interrupt() {
		// Clearing running makes isPending false; the finally block runs super.interrupt and posts
		// 1 even if close throws.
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
			parent.controller.sendMessage(1);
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
