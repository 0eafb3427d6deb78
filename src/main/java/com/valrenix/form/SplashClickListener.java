/*
 * Passes Android view callbacks for the splash form to FormEventListener. Clicks and long clicks
 * are then also forwarded to SplashClickHandler, while item, selection, touch and key events go
 * only to the base class.
 */
package com.valrenix.form;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.valrenix.base.FormEventListener;
import com.valrenix.base.FormWorker;

public final class SplashClickListener extends FormEventListener {

	public SplashClickListener() {
	}

	public SplashClickListener(SplashClickHandler splashclickhandler) {
		super(splashclickhandler);
	}

	@Override
	public final void onClick(View view) {
		super.onClick(view);
		((SplashClickHandler) controller).onClick(view);
	}

	@Override
	public final boolean onLongClick(View view) {
		boolean flag = super.onLongClick(view);
		((SplashClickHandler) controller).handleLongClick(view);
		// The base class's result is returned, so forwarding to the handler does not change
		// whether the long click counts as consumed.
		return flag;
	}

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i,
            long l) {
        super.onItemClick(adapterview, view, i, l);
        // Item clicks get no handling beyond the base class; the controller is only read.
        FormWorker formworker = controller;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterview, View view,
            int i, long l) {
        boolean flag = super.onItemLongClick(adapterview, view, i, l);
        FormWorker formworker = controller;
        return flag;
    }

    @Override
    public final void onItemSelected(AdapterView adapterview, View view, int i,
            long l) {
        super.onItemSelected(adapterview, view, i, l);
        FormWorker formworker = controller;
    }

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		super.onTouch(view, motionevent);
		FormWorker formworker = controller;
		// Returns true whatever the base class did, so every touch is reported as consumed.
		return true;
	}

	@Override
	public final boolean onKey(View view, int i, KeyEvent keyevent) {
		super.onKey(view, i, keyevent);
		FormWorker formworker = controller;
		// Returns true as well, so every key event on this view is reported as consumed.
		return true;
	}
}
