/*
 * Turns worker status codes into changes on the splash form, on the thread that owns the handler.
 * -1 clears the title icon, and 0 and 1 show the two loading drawables. Other codes at or below
 * zero show the url field as a message, and codes above 1 dismiss the form through its stack.
 */
package com.valrenix.form;

import android.os.Handler;
import android.os.Message;

import com.valrenix.allview.selfcare.R;

final class SplashHandler extends Handler {

	SplashHandler(SplashClickHandler splashclickhandler) {
		super();
		controller = splashclickhandler;
	}

    @Override
    public final void handleMessage(Message message) {
        if (message.what == -1)
            controller.form.setTitle(-1);
        else if (message.what == 0)
            controller.form.setTitle(R.drawable.loading);
        else if (message.what == 1)
            controller.form.setTitle(R.drawable.loadings);
        else if (message.what <= 0)
            controller.form.showMessage(controller.url, true);
        else if (message.what > 1)
            controller.form.stack.onDismiss(controller.form);
    }

    final SplashClickHandler controller;
}
