/*
 * Downloads the icons of either the recommended or the promoted list in parallel, one IconTask per
 * entry that has an icon URL but no image yet. It waits for all of them before reporting. Every
 * IconTask shares one header table carrying the session cookie.
 */
package com.valrenix.form;

import java.util.Hashtable;

import com.valrenix.scheduler.worker.ArrayTaskGroup;
import com.valrenix.scheduler.worker.TaskWrapper;
import com.valrenix.scheduler.worker.TrackedThread;

final class IconBatchTask extends TrackedThread {
	final CategoryLoader loader;
	private final boolean selectedOnly;

	IconBatchTask(CategoryLoader loader, boolean selectedOnly) {
		this.loader = loader;
		this.selectedOnly = selectedOnly;
	}

	@Override
	public final void onRunFinished() {
		loader.sendMessage(0);
		Hashtable headers = new Hashtable();

		headers.put("Cookie", (new StringBuilder()).append("JSESSIONID=")
				.append(loader.form.midlet.getCode()).toString());
		int counter;
		if (!selectedOnly)
			counter = ((AppCatalog) loader.form.presenter).promotedCount();
		else
			counter = ((AppCatalog) loader.form.presenter).recommendedCount();

		// only entries with an icon URL and no image yet get a download task
		TaskWrapper tasks[] = new TaskWrapper[counter];
		for (int index = 0; index < counter; index++) {
			AppEntry target;
			if (!selectedOnly)
				target = ((AppCatalog) loader.form.presenter)
						.getPromoted(index);
			else
				target = ((AppCatalog) loader.form.presenter)
						.getRecommended(index);
			boolean present = target != null && target.getIconUrl() != null;
			if (present && (target == null || target.getImage() == null))
				tasks[index] = new IconTask(this, target, headers, selectedOnly);
		}
		ArrayTaskGroup batch = new ArrayTaskGroup(
				tasks, false, true);
		try {
			batch.start();
			// join blocks until the batch has finished; an exception from start or join is
			// ignored, and the result is still reported.
			batch.join();
		} catch (Exception e) {
		}
		// An empty list reports -1; otherwise 1 is sent only when the group reports no pending
		// task.
		boolean present = counter != 0 && !batch.anyPending();
		loader.sendMessage(present ? 1 : -1);
	}

	@Override
	public final void interrupt() {
		super.interrupt();
		loader.sendMessage(1);
	}
}
