/*
 * Applies status codes posted by MessagingFormController on the handler's thread: -1, 0 and 1 set
 * the title, other non-positive codes show errorMessage, and codes above 1 tell the list adapter
 * its data changed.
 */
package com.valrenix.form;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import com.valrenix.allview.selfcare.R;

final class MessagingFormHandler extends Handler {

    final MessagingFormController controller;

    MessagingFormHandler(MessagingFormController messagingformcontroller) {
        controller = messagingformcontroller;
    }

    @Override
    public final void handleMessage(Message message) {
        if(message.what == -1) {
            controller.form.setTitle(-1);
        } else
        if(message.what == 0) {
            controller.form.setTitle(R.drawable.loading);
        } else
        if(message.what == 1) {
            controller.form.setTitle(R.drawable.loadings);
        } else
        if(message.what <= 0) {
            controller.form.showMessage(controller.errorMessage, true);
        } else
        if(message.what > 1) {
            // The list view's adapter must be a BaseAdapter, or this cast throws.
            BaseAdapter baseadapter = (BaseAdapter)controller.form.listView.getAdapter();
            baseadapter.notifyDataSetChanged();
        }
    }
}
