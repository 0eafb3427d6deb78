/*
 * Starts a ThumbnailDownloadTask for each message with an image URL and no tag yet, runs them
 * together in a TaskGroup, and waits for all of them before posting a final title code.
 */
package com.valrenix.form;

import java.util.Hashtable;

import com.valrenix.scheduler.worker.TaskGroup;
import com.valrenix.scheduler.worker.TrackedThread;

final class ThumbnailLoadTask extends TrackedThread {

	final MessageFormController controller;

	ThumbnailLoadTask(MessageFormController messageformcontroller) {
		super();

		controller = messageformcontroller;
	}

	@Override
	public final void onRunFinished() {
		controller.sendMessage(0);
		Hashtable hashtable = new Hashtable();
		// All downloads share this one headers table holding the JSESSIONID cookie.
		hashtable.put("Cookie", (new StringBuilder("JSESSIONID=")).append(controller.form.app.getCode()).toString());
		int i = ((MessageList)controller.form.data).size();
		// Sized from one read of the list size; slots for skipped items stay null.
		TrackedThread tasks[] = new TrackedThread[i];
		for(int j = 0; j < i; j++) {
			MessageItem messageitem = ((MessageList)controller.form.data).getItem(j);
			// Items that already have a tag are skipped, so a reload fetches only missing
			// thumbnails.
			if(messageitem != null && messageitem.getImageUrl() != null && (messageitem == null || messageitem.getTag() == null)) tasks[j] = new ThumbnailDownloadTask(this, messageitem, hashtable);
		}
		TaskGroup taskgroup = new TaskGroup(tasks, false, true);
		try {
			taskgroup.start();
			taskgroup.join();
		}
		catch(Exception exception) {
		}
		// Posts 1 when the list was non-empty and no download is still pending, otherwise -1; an
		// empty list therefore posts -1.
		controller.sendMessage(i != 0 && !taskgroup.anyPending() ? 1 : -1);
	}

	@Override
	public final void interrupt() {
		super.interrupt();
		controller.sendMessage(1);
	}
}
