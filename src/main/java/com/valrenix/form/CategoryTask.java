/*
 * Downloads the icons of one category's items, or of the pending items when no category id is
 * given, and reports when they are done. onRunFinished reads the item array from ItemRepository
 * and wraps an ItemFetchTask for each item that has an icon URL in an ArrayTaskGroup. It runs
 * those groups in mode 1 or 2 depending on runInParallel and waits with join before posting the
 * status. All fetch tasks share one cookie table built from the midlet code.
 */
package com.valrenix.form;

import java.util.Hashtable;

import com.valrenix.scheduler.worker.ArrayTaskGroup;
import com.valrenix.scheduler.worker.TaskWrapper;
import com.valrenix.scheduler.worker.TrackedThread;

final class CategoryTask extends TrackedThread {
	final StoreController controller;

	CategoryTask(StoreController storecontroller, String s, boolean flag) {
		super();
		controller = storecontroller;
		categoryId = s;
		runInParallel = flag;
	}

	@Override
	public final void onRunFinished() {
		controller.postProgress(0);
		Hashtable hashtable = new Hashtable();
		hashtable.put("Cookie",
				(new StringBuilder("JSESSIONID=")).append(
						controller.form.midlet.getCode()).toString());
        StoreItem storeitems[];
		if (categoryId == null)
			storeitems = ((ItemRepository) controller.form.store).pendingArray();
		else
			storeitems = ((ItemRepository) controller.form.store)
					.getItemsByKey(categoryId);
		int l;
        if (storeitems != null)
            l = storeitems.length;
        else
            l = 0;
        // Sized to every item, so the slots of null items or items without an icon URL stay null
        // inside the outer group.
        ArrayTaskGroup arraytaskgroups[] = new ArrayTaskGroup[l];
		for (int k = 0; k < l; k++) {
			StoreItem storeitem = storeitems[k];
			// An item with no icon URL has nothing to download and gets no task.
			if (storeitem == null || storeitem.getIconUrl() == null)
				continue;
			ItemFetchTask itemfetchtask = new ItemFetchTask(this, storeitem,
					categoryId, hashtable);
			arraytaskgroups[k] = new ArrayTaskGroup(new TaskWrapper[] {itemfetchtask,itemfetchtask}, false, false);
		}

		ArrayTaskGroup arraytaskgroup;
		if (runInParallel)
			arraytaskgroup = new ArrayTaskGroup(arraytaskgroups, 1);
		else
			arraytaskgroup = new ArrayTaskGroup(arraytaskgroups, 2);
		// join blocks this thread until the group ends; a failure in start or join is ignored, and
		// the status below is still posted.
		try {
			arraytaskgroup.start();
			arraytaskgroup.join();
		} catch (Exception exception1) {
		}
		// Posts -1 with both args -1 when there was nothing to fetch or the group is pending.
		// Otherwise it posts 1 (with args -1, so the handler shows it and does not retry).
		boolean flag1 = l == 0 || arraytaskgroup.isPending();
		if (flag1)
			controller.postStatus(-1);
		else
			controller.postStatus(1);
	}

	@Override
	public final void interrupt() {
		// Posts 1, which StoreHandler treats as a counted failure.
		super.interrupt();
		controller.postProgress(1);
	}

	private final String categoryId;
	private final boolean runInParallel;
}
