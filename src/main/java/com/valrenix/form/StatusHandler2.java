/*
 * Applies the status codes posted by AppsController and its tasks. It clears the title bar's
 * subtitle first, then changes the title icon, shows the stored error, or refreshes the list.
 */
package com.valrenix.form;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import com.valrenix.allview.selfcare.R;
import com.valrenix.form.view.AppLayout;

final class StatusHandler2 extends Handler {
   final AppsController controller;

   StatusHandler2(AppsController controller) {
      this.controller = controller;
   }

   @Override
   public final void handleMessage(Message message) {
      if (this.controller.form.titleBar instanceof AppLayout) {
         ((AppLayout) this.controller.form.titleBar).setSubtitle("");
      }

      // -1 idle, 0 loading, 1 loading more, other negatives an error, 2 and up new data
      if (message.what == -1) {
         this.controller.form.setTitle(-1);
      } else if (message.what == 0) {
         this.controller.form.setTitle(R.drawable.loading);
      } else if (message.what == 1) {
         this.controller.form.setTitle(R.drawable.loadings);
      } else if (message.what <= 0) {
         this.controller.form.showMessage(this.controller.errorMessage, true);
      } else if (message.what > 1) {
         ((BaseAdapter) this.controller.form.listView.getTag()).notifyDataSetChanged();
      }

   }
}
