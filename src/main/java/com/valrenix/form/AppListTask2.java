/*
 * Fetches one page of the user's app list for the apps controller and hands the reply to
 * parseAppList. The request carries a session cookie and asks for the pager's current range, so
 * the pager must already have been moved. Progress is reported as handler codes, and interrupt
 * closes the open connection.
 */
package com.valrenix.form;

import java.util.Hashtable;

import com.valrenix.comm.Communication;
import com.valrenix.scheduler.worker.TrackedThread;
import com.valrenix.main.RequestHelper;

final class AppListTask2 extends TrackedThread {
   final AppsController controller;
   Communication        connection = null;
   byte[]               response   = null;
   boolean              running    = true;
   boolean              succeeded  = false;

   AppListTask2(AppsController controller) {
      this.controller = controller;
   }

   @Override
   public final void onRunFinished() {
      this.controller.sendHandlerMessage(0);
      Hashtable headers = new Hashtable();
      headers.put("Cookie", "JSESSIONID=" + this.controller.form.midlet.getCode());
      this.controller.form.midlet.getSettings();
      this.connection = RequestHelper.request(this.controller.form.midlet.serverAddress2);
      if (this.connection != null) {
         this.controller.form.midlet.getSettings();
         // For a range offset of 20 and a length of 10, the body is op=myapps&start=20&count=10.
         String query = "op=myapps&start=" + this.controller.pagerState.getRangeOffset() + "&count=" + this.controller.pagerState.getRangeLength();
         this.response = RequestHelper.sendBytes(headers, query.getBytes(), this.connection);

         try {
            this.succeeded = this.controller.parseAppList(this.response);
         } catch (Exception e) {
            // a malformed response leaves the task unsuccessful
         }
      }

      byte status = -1;
      // When there is no reply, interrupt clears running and posts 1 itself, so the final post
      // below is skipped. A reply that failed to parse still ends with -1.
      if (this.response == null) {
         this.interrupt();
         this.controller.startInterrupter();
         status = 1;
      }

      if (this.running) {
         this.controller.sendHandlerMessage(status);
      }

   }

   @Override
   public final void interrupt() {
      this.running = false;

      try {
         if (this.connection != null) {
            this.connection.close();
         }
      } catch (Exception e) {
         return;
      } finally {
         super.interrupt();
         this.controller.sendHandlerMessage(1);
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
