/*
 * Applies TrafficPresenter's status codes to the TrafficForm on the handler's thread. Code -1
 * clears the title icon, code 0 shows the loading icon and code 1 shows the other loading icon.
 * Any code above 1 refreshes the usage bar, the remaining text and the three text fields from the
 * stored profile entry. For the "ol" and "ar" languages, those texts are first converted to visual
 * order.
 */
package com.valrenix.form;

import android.os.Handler;
import android.os.Message;

import com.valrenix.allview.selfcare.R;
import com.valrenix.text.arabic.BidiReorder;

final class ProgressHandler extends Handler {
    final TrafficPresenter presenter;

    ProgressHandler(TrafficPresenter trafficPresenter) {
        this.presenter = trafficPresenter;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == -1) {
            this.presenter.form.setTitle(-1);
        } else if (message.what == 0) {
            this.presenter.form.setTitle(R.drawable.loading);
        } else if (message.what == 1) {
            this.presenter.form.setTitle(R.drawable.loadings);
        } else if (message.what > 0 && message.what > 1) {
            ProfileEntry entry = ((FormSettings)this.presenter.form.model).getEntry();
            if (entry != null) {
                this.presenter.form.usageBar.setProgress(entry.getUsage());
                // The tag holds the template text; FormSettings.hashMark in it is replaced by the
                // remaining value. For example, a tag "# left" with remaining "5 MB" shows "5 MB
                // left".
                this.presenter.form.remainingText.setText(("" + this.presenter.form.remainingText.getTag()).replace(FormSettings.hashMark, entry.getRemaining()));
                // For right-to-left languages, the text is reordered for display and the method
                // returns before the plain texts are set.
                if ("ol".equals(this.presenter.form.config.getLanguage()) || "ar".equals(this.presenter.form.config.getLanguage())) {
                    this.presenter.form.titleText.setText(BidiReorder.toVisualOrder(entry.getTitle()));
                    this.presenter.form.secureUrlText.setText(BidiReorder.toVisualOrder(entry.getSecureUrl()));
                    this.presenter.form.urlText.setText(BidiReorder.toVisualOrder(entry.getUrl()));
                    return;
                }
                this.presenter.form.titleText.setText(entry.getTitle());
                this.presenter.form.secureUrlText.setText(entry.getSecureUrl());
                this.presenter.form.urlText.setText(entry.getUrl());
            }
        }
    }
}
