/*
 * Routes view and list events from the apps form to AppsController after the base listener has
 * handled them. Clicks, long clicks and item taps each reach the controller's matching method,
 * with long presses acting like plain taps. Selection, touch and key events stop at the base
 * class.
 */
package com.valrenix.form;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.valrenix.base.FormEventListener;
import com.valrenix.base.FormWorker;

public final class AppsListener extends FormEventListener {
   public AppsListener() {
   }

   public AppsListener(AppsController controller) {
      super(controller);
   }

   @Override
   public final void onClick(View view) {
      super.onClick(view);
      ((AppsController) this.controller).onClick(view);
   }

   @Override
   public final boolean onLongClick(View view) {
      // The base result is returned, so the controller's work does not affect whether the long
      // click counts as consumed.
      boolean handled = super.onLongClick(view);
      ((AppsController) this.controller).handleLongClick(view);
      return handled;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      super.onItemClick(parent, view, position, id);
      ((AppsController) this.controller).handleItemClick(parent, position);
   }

   @Override
   public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
      boolean handled = super.onItemLongClick(parent, view, position, id);
      ((AppsController) this.controller).handleItemLongClick(parent, position);
      return handled;
   }

   @Override
   public final void onItemSelected(AdapterView parent, View view, int position, long id) {
      super.onItemSelected(parent, view, position, id);
      FormWorker worker = this.controller;
   }

   /**
    * Returning true reports the touch as consumed whatever the base listener decided; onKey does
    * the same for keys.
    */
   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      super.onTouch(view, event);
      FormWorker worker = this.controller;
      return true;
   }

   @Override
   public final boolean onKey(View view, int keyCode, KeyEvent event) {
      super.onKey(view, keyCode, event);
      FormWorker worker = this.controller;
      return true;
   }
}
