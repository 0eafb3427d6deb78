/*
 * Loads missing icons for the listed entries by running one ImageTask per eligible item inside an
 * ArrayTaskGroup, waiting for the group to finish, and then posting a result code.
 */
package com.valrenix.form;

import java.util.Hashtable;

import com.valrenix.scheduler.worker.ArrayTaskGroup;
import com.valrenix.scheduler.worker.TaskWrapper;
import com.valrenix.scheduler.worker.TrackedThread;

final class ImageBatchTask extends TrackedThread {
   final AppsController owner;

   ImageBatchTask(AppsController owner) {
      this.owner = owner;
   }

   @Override
   public final void onRunFinished() {
      this.owner.sendHandlerMessage(0);
      Hashtable headers = new Hashtable();
      // One header table is shared by every image task in the batch.
      headers.put("Cookie", "JSESSIONID=" + this.owner.form.midlet.getCode());
      int count = ((AppsModel) this.owner.form.presenter).getItemCount();
      // The array has one slot per entry; a skipped entry leaves its slot null.
      TaskWrapper[] tasks = new TaskWrapper[count];

      // Only items with an icon address and no icon yet get a download task
      for (int i = 0; i < count; i++) {
         StoreItem item = (StoreItem) ((AppsModel) this.owner.form.presenter).getItem(i);
         if (item != null && item.getIconUrl() != null && (item == null || item.getImage() == null)) {
            tasks[i] = new ImageTask(this, item, headers);
         }
      }

      ArrayTaskGroup group = new ArrayTaskGroup(tasks, false, true);

      try {
         group.start();
         group.join();
      } catch (Exception e) {
         // an interrupted wait still reports the result below
      }

      // Posts 1 when there were entries and nothing in the group is pending, otherwise -1, so an
      // empty list posts -1.
      this.owner.sendHandlerMessage(count != 0 && !group.anyPending() ? 1 : -1);
   }

   @Override
   public final void interrupt() {
      super.interrupt();
      this.owner.sendHandlerMessage(1);
   }
}
