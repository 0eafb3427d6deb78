/*
 * Maps message codes from FindFormClickListener's handler to form updates. The codes -1, 0 and 1
 * set the form title to fixed values. Codes below -1 run the pending query through runSearch, and
 * codes above 1 make the result list's adapter redraw. Each branch runs on the thread whose looper
 * this handler uses.
 */
package com.valrenix.form;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import com.valrenix.allview.selfcare.R;

final class FindFormHandler
extends Handler {
    final FindFormClickListener owner;

    FindFormHandler(FindFormClickListener findFormClickListener) {
        this.owner = findFormClickListener;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == -1) {
            this.owner.form.setTitle(-1);
        } else if (message.what == 0) {
            this.owner.form.setTitle(R.drawable.loading);
        } else if (message.what == 1) {
            this.owner.form.setTitle(R.drawable.loadings);
        } else if (message.what <= 0) {
            this.owner.form.runSearch(this.owner.pendingQuery, true);
        } else if (message.what > 1) {
            ((BaseAdapter)this.owner.form.resultList.getAdapter()).notifyDataSetChanged();
        }
    }
}
