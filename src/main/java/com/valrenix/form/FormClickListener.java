/*
 * Routes Android view and adapter events from store screens to a StoreController. Each handler
 * first calls the FormEventListener base handler and then forwards the event to the controller.
 * Click and item events reach the controller's onClick, handleLongClick and onItemPicked methods.
 * Selection, touch and key events reach only the base class. Long-click results come from the base
 * class. Touch and key handlers always report the event as consumed.
 */
package com.valrenix.form;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.valrenix.base.FormEventListener;
import com.valrenix.base.FormWorker;

public final class FormClickListener extends FormEventListener {

	public FormClickListener(){}
	
	/**
	 * The worker is passed to the base class, which keeps it as the controller that later handlers
	 * cast back to StoreController.
	 */
	public FormClickListener(StoreController worker) {
		super(worker);
	}
	
    @Override
    public final void onClick(View source) {
        super.onClick(source);
        ((StoreController)this.controller).onClick(source);
    }

    @Override
    public final boolean onLongClick(View source) {
        // The base class decides whether the long click counts as handled; the controller's result
        // is not used.
        boolean handled = super.onLongClick(source);
        ((StoreController)this.controller).handleLongClick(source);
        return handled;
    }

    @Override
    public final void onItemClick(AdapterView parent, View source, int position, long id) {
        // Both a normal and a long item click reach the same onItemPicked handler, with the row
        // view and position.
        super.onItemClick(parent, source, position, id);
        ((StoreController)this.controller).onItemPicked(parent, source, position);
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View source, int position, long id) {
        boolean handled = super.onItemLongClick(parent, source, position, id);
        ((StoreController)this.controller).onItemPicked(parent, source, position);
        return handled;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View source, int position, long id) {
        super.onItemSelected(parent, source, position, id);
        FormWorker validator = this.controller;
    }

    @Override
    public final boolean onTouch(View source, MotionEvent event) {
        super.onTouch(source, event);
        FormWorker validator = this.controller;
        // Returning true tells Android the touch is consumed, so the view's own touch handling
        // does not also run.
        return true;
    }

    @Override
    public final boolean onKey(View source, int keyCode, KeyEvent event) {
        super.onKey(source, keyCode, event);
        FormWorker validator = this.controller;
        // Returning true consumes every key event, including keys the base class does not act on.
        return true;
    }
}
