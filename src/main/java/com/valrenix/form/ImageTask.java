/*
 * Obtains the icon of one store item, first from the bytes RequestHelper.buildMessage returns for
 * the item's codes. When those bytes are absent or cannot be applied, it downloads from the item's
 * icon URL and passes a successful download to processMessage with the same codes.
 */
package com.valrenix.form;

import java.util.Hashtable;

import com.valrenix.comm.Communication;
import com.valrenix.scheduler.worker.TaskWrapper;
import com.valrenix.text.TextUtils2;
import com.valrenix.main.RequestHelper;

final class ImageTask extends TaskWrapper {
   private final Hashtable    headers;
   private final StoreItem    item;
   final ImageBatchTask       parentTask;
   Communication              connection = null;
   byte[]                     response   = null;
   boolean                    running    = true;
   boolean                    succeeded  = false;

   ImageTask(ImageBatchTask parentTask, StoreItem item, Hashtable headers) {
      this.parentTask = parentTask;
      this.item = item;
      this.headers = headers;
   }

   @Override
   public final void run() {
      // Each code goes through parseIntSafe; the modified value is parsed as an int and then
      // widened to long.
      int id = TextUtils2.parseIntSafe(this.item.getCode());
      int typeCode = TextUtils2.parseIntSafe(this.item.detail.typeCode);
      int versionCode = TextUtils2.parseIntSafe(this.item.detail.versionCode);
      long modified = TextUtils2.parseIntSafe(this.item.detail.modified);
      this.parentTask.owner.form.midlet.getSettings();
      this.response = RequestHelper.buildMessage(typeCode, id, versionCode, modified);
      // Because of short-circuit evaluation, succeeded is assigned inside the condition only when
      // the first bytes are non-empty; a false result falls through to the download.
      if (this.response == null || this.response.length <= 0
            || !(this.succeeded = this.parentTask.owner.applyIcon(this.response, this.item))) {
         this.parentTask.owner.form.midlet.getSettings();
         this.connection = RequestHelper.request(this.item.getIconUrl());
         if (this.connection != null) {
            this.parentTask.owner.form.midlet.getSettings();
            this.response = RequestHelper.encodeRequest(this.headers, this.connection);
            // Only bytes that applyIcon accepted are passed on to processMessage.
            if (this.succeeded = this.parentTask.owner.applyIcon(this.response, this.item)) {
               this.parentTask.owner.form.midlet.getSettings();
               RequestHelper.processMessage(typeCode, id, versionCode, modified, this.response);
            }
         }
      }

   }

   @Override
   public final boolean isPending() {
      return this.running && this.succeeded;
   }

   @Override
   public final boolean isStarted() {
      return !this.running || !this.succeeded;
   }
}
