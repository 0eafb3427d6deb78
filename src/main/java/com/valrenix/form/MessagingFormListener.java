/*
 * Relays view events from the message writing form to MessagingFormController after the base
 * FormEventListener has seen them. Clicks and long clicks both go to the controller's click
 * routing, so a long press on the send button also sends. Item clicks and long item clicks go to
 * onItemPicked. Selection, touch and key events reach only the base class.
 */
package com.valrenix.form;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.valrenix.base.FormEventListener;
import com.valrenix.base.FormWorker;

public final class MessagingFormListener extends FormEventListener {

    public MessagingFormListener() {
    }

    public MessagingFormListener(MessagingFormController messagingformcontroller) {
        super(messagingformcontroller);
    }

    @Override
    public final void onClick(View view) {
        // The base handler runs first; the cast relies on the controller passed to the
        // one-argument constructor.
        super.onClick(view);
        ((MessagingFormController)controller).onClick(view);
    }

    @Override
    public final boolean onLongClick(View view) {
        // The base class's result is returned, while the controller treats the long press exactly
        // like a click.
        boolean flag = super.onLongClick(view);
        ((MessagingFormController)controller).onViewClick(view);
        return flag;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Item clicks go to onItemPicked, not to the controller's onClick.
        super.onItemClick(adapterview, view, i, l);
        ((MessagingFormController)controller).onItemPicked();
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
        boolean flag = super.onItemLongClick(adapterview, view, i, l);
        ((MessagingFormController)controller).onItemPicked();
        return flag;
    }

    @Override
    public final void onItemSelected(AdapterView adapterview, View view, int i, long l) {
        super.onItemSelected(adapterview, view, i, l);
        // Selection is handled by the base class alone; the controller is not called.
        FormWorker formworker = controller;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        boolean flag = super.onTouch(view, motionevent);
        FormWorker formworker = controller;
        // Returns the base class's result, so a touch is consumed only when the base class
        // consumed it.
        return flag;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyevent) {
        boolean flag = super.onKey(view, i, keyevent);
        FormWorker formworker = controller;
        // Key events likewise return the base class's result.
        return flag;
    }
}
