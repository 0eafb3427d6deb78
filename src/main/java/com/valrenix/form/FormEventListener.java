package com.valrenix.form;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.valrenix.base.FormWorker;

/**
 * Generic event listener for forms.
 */
public final class FormEventListener extends com.valrenix.base.FormEventListener {
	
	/**
	 * Creates a new event listener.
	 */
	public FormEventListener() {
	}
	
	/**
	 * Creates a new event listener.
	 * @param target the target worker.
	 */
	public FormEventListener(TrafficPresenter target) {
		super(target);
	}
	
	/**
	 * Responds to a click action on a view.
	 * @param v the view to be clicked.
	 */
	@Override
	public final void onClick(View v) {
		// The base class handles the click first. The cast requires this.controller to be a
		// TrafficPresenter, or the click throws.
		super.onClick(v);
		((TrafficPresenter) this.controller).onClick(v);
	}
	
	/**
	 * Responds to a long click action on a view.
	 * @param v the view to be clicked.
	 */
	@Override
	public final boolean onLongClick(View v) {
		boolean flag = super.onLongClick(v);
		((TrafficPresenter) this.controller).handleLongClick(v);
		// Only the base result decides whether the long click counts as consumed; the presenter's
		// handler cannot change it.
		return flag;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		super.onItemClick(parent, v, position, id);
		FormWorker target = this.controller;
	}
	
	@Override
	public final boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
		boolean flag = super.onItemLongClick(parent, v, position, id);
		FormWorker target = this.controller;
		return flag;
	}
	
	@Override
	public final void onItemSelected(AdapterView parent, View v, int position, long id) {
		super.onItemSelected(parent, v, position, id);
		FormWorker target = this.controller;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		super.onTouch(v, event);
		FormWorker target = this.controller;
		// Touch events are always reported as consumed, whatever the base handler did.
		return true;
	}
	
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		super.onKey(v, keyCode, event);
		FormWorker target = this.controller;
		// Key events are likewise always reported as handled.
		return true;
	}
	
}
