/*
 * Forwards view events from the message list form to its MessageFormController after the base
 * FormEventListener has handled them. Clicks and long clicks both reach the controller's click
 * routing, and item clicks and long item clicks reach onItemPicked. Selection, touch and key
 * events go only to the base class.
 */
package com.valrenix.form;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.valrenix.base.FormEventListener;
import com.valrenix.base.FormWorker;

public final class MessageFormListener extends FormEventListener {

    public MessageFormListener() {
    }

    public MessageFormListener(MessageFormController messageformcontroller) {
        super(messageformcontroller);
    }

    @Override
    public final void onClick(View view) {
        // The base handler runs first, then the controller; the cast relies on the controller
        // given to the one-argument constructor.
        super.onClick(view);
        ((MessageFormController)controller).onClick(view);
    }

    @Override
    public final boolean onLongClick(View view) {
        // The base class's result is returned, while the controller treats the long press exactly
        // like a click.
        boolean flag = super.onLongClick(view);
        ((MessageFormController)controller).onViewClick(view);
        return flag;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Item clicks go to onItemPicked, not to the controller's onClick.
        super.onItemClick(adapterview, view, i, l);
        ((MessageFormController)controller).onItemPicked();
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
        boolean flag = super.onItemLongClick(adapterview, view, i, l);
        ((MessageFormController)controller).onItemPicked();
        return flag;
    }

    @Override
    public final void onItemSelected(AdapterView adapterview, View view, int i, long l) {
        super.onItemSelected(adapterview, view, i, l);
        FormWorker formworker = controller;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        // The base result is ignored and true is returned, so every touch is reported as consumed.
        super.onTouch(view, motionevent);
        FormWorker formworker = controller;
        return true;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyevent) {
        // Every key event is likewise reported as consumed, whatever the base class returned.
        super.onKey(view, i, keyevent);
        FormWorker formworker = controller;
        return true;
    }
}
