/*
 * Relays the form's view events to the base listener first. Clicks, long clicks and item clicks
 * then also go to the ConfigClickHandler held as the controller, while selection and key events go
 * only to the base class.
 */
package com.valrenix.form;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.valrenix.base.FormEventListener;

public final class ConfigTouchListener extends FormEventListener {

	public ConfigTouchListener() {
		super();
	}

	/**
	 * Passes h to the base class as its controller; the forwarding methods cast controller to
	 * ConfigClickHandler.
	 */
	public ConfigTouchListener(ConfigClickHandler h) {
		super( h );
	}

	@Override
	public final void onClick(View view) {
		super.onClick( view );
		((ConfigClickHandler)controller).onClick( view );
	}

	@Override
	public final boolean onLongClick(View view) {
		// The handler runs whatever the base returns, and the base result alone decides whether
		// the long press counts as consumed.
		boolean res = super.onLongClick( view );
		((ConfigClickHandler)controller).handleLongClick( view );
		return res;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		// Item clicks reach the owner only through onItemPicked.
		super.onItemClick( adapterView, view, position, id );
		((ConfigClickHandler)controller).onItemPicked();
	}

	@Override
	public final boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
		boolean res = super.onItemLongClick( adapterView, view, position, id );
		((ConfigClickHandler)controller).onItemPicked();
		return res;
	}

	@Override
	public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
		super.onItemSelected( adapterView, view, position, id );
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		super.onTouch( view, event );
		// Always reports the touch as consumed, whatever the base class returned, so the view's
		// own touch handling does not run after this listener.
		return true;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		// Returns what the base class returned, so unhandled keys continue past this listener.
		boolean res = super.onKey( view, keyCode, event );
		return res;
	}
}
