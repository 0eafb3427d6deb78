/*
 * Requests the details of one app by id for the apps controller and passes the reply to
 * parseDetails, which may start a download. It works like AppListTask2: a session cookie header, a
 * request to the midlet's second server address, handler codes for progress, and an interrupt that
 * closes the connection.
 */
package com.valrenix.form;

import java.util.Hashtable;

import com.valrenix.comm.Communication;
import com.valrenix.scheduler.worker.TrackedThread;
import com.valrenix.main.RequestHelper;

final class DetailsTask extends TrackedThread {
   private final String appId;
   final AppsController owner;
   Communication        connection = null;
   byte[]               response   = null;
   boolean              running    = true;
   boolean              succeeded  = false;

   DetailsTask(AppsController owner, String appId) {
      this.owner = owner;
      this.appId = appId;
   }

   @Override
   public final void onRunFinished() {
      this.owner.sendHandlerMessage(0);
      Hashtable headers = new Hashtable();
      headers.put("Cookie", "JSESSIONID=" + this.owner.form.midlet.getCode());
      this.owner.form.midlet.getSettings();
      this.connection = RequestHelper.request(this.owner.form.midlet.serverAddress2);
      if (this.connection != null) {
         this.owner.form.midlet.getSettings();
         // For app id 42, the body is op=details&app_id=42.
         String query = "op=details&app_id=" + this.appId;
         this.response = RequestHelper.sendBytes(headers, query.getBytes(), this.connection);

         try {
            AppsController controller = this.owner;
            byte[] body = this.response;
            String id = this.appId;
            this.succeeded = controller.parseDetails(body);
         } catch (Exception e) {
            // a malformed response leaves the task unsuccessful
         }
      }

      byte status = -1;
      // Without a reply, interrupt posts 1 and clears running, so only that code is sent.
      // Otherwise -1 follows, even when parsing threw.
      if (this.response == null) {
         this.interrupt();
         this.owner.startInterrupter();
         status = 1;
      }

      if (this.running) {
         this.owner.sendHandlerMessage(status);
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
         this.owner.sendHandlerMessage(1);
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
