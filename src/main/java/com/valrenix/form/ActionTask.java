/*
 * Moves the apps form's shared pager one step during a page load, as chosen by the action code
 * given at construction, and records whether that move was possible. The pending and started
 * answers are exact negations of each other, both derived from running and succeeded.
 */
package com.valrenix.form;

import com.valrenix.scheduler.worker.TrackedThread;

final class ActionTask extends TrackedThread {
   private final int    action;
   private boolean      running   = true;
   private boolean      succeeded = true;
   final AppsController owner;

   ActionTask(AppsController owner, int action) {
      this.owner = owner;
      this.action = action;
   }

   @Override
   public final void onRunFinished() {
      // -10 clears the totals and returns to the first page, and 100 changes nothing but still
      // counts as success. Any other code fails, as do 1 at the end and -1 at offset zero.
      if (this.action == -10) {
         this.owner.pagerState.setTotalCount(0);
         this.owner.pagerState.setPageSize(0);
         this.owner.pagerState.first();
      } else if (this.action == 10) {
         this.owner.pagerState.last();
      } else if (this.action == 1 && !this.owner.pagerState.isEnd()) {
         this.owner.pagerState.next();
      } else if (this.action == -1 && !this.owner.pagerState.isAtOffsetZero()) {
         this.owner.pagerState.previous();
      } else if (this.action != 100) {
         this.succeeded = false;
      }

   }

   @Override
   public final void interrupt() {
      this.running = false;
      super.interrupt();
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
