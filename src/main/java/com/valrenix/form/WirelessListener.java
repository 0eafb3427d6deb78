package com.valrenix.form;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.valrenix.base.FormEventListener;

/**
 * Listener class for local events on wireless form.
 */
public final class WirelessListener extends FormEventListener {

    public WirelessListener() {
        super();
    }

    public WirelessListener(WirelessController controller) {
        super(controller);
    }

    @Override
    public final void onClick(View view) {
        super.onClick(view);

        ((WirelessController) controller).onClick(view);
    }

    @Override
    public final boolean onLongClick(View view) {
        boolean rc = super.onLongClick(view);

        ((WirelessController) controller).handleClick(view);

        // The controller's click handling runs on a long click too, but the base class result is
        // returned.
        return rc;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long itemId) {
        super.onItemClick(parent, view, position, itemId);
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long itemId) {
        boolean rc = super.onItemLongClick(parent, view, position, itemId);
        return rc;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long itemId) {
        super.onItemSelected(parent, view, position, itemId);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        super.onTouch(view, event);
        // Always reports the touch as consumed.
        return true;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        super.onKey(view, keyCode, event);
        // Always reports the key as consumed.
        return true;
    }
}
