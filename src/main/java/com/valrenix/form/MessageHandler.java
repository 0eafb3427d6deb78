/*
 * Applies the loader's status codes: -1, 0 and 1 set the form title, and any other code at or
 * below zero shows errorMessage. Codes above one refresh the list, gallery and dialog adapters.
 */
package com.valrenix.form;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import com.valrenix.allview.selfcare.R;

final class MessageHandler extends Handler {
	final CategoryLoader loader;

	MessageHandler(CategoryLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == -1) {
			loader.form.setTitle(-1);
		} else if (message.what == 0) {
			loader.form.setTitle(R.drawable.loading);
		} else if (message.what == 1) {
			loader.form.setTitle(R.drawable.loadings);
		} else if (message.what <= 0) {
			loader.form.showMessage(loader.errorMessage, true);
		} else if (message.what > 1) {
			((BaseAdapter) loader.form.categoryList.getTag())
					.notifyDataSetChanged();
			((BaseAdapter) loader.form.categoryGallery.getAdapter())
					.notifyDataSetChanged();
			((BaseAdapter) loader.form.dialogGallery.getAdapter())
					.notifyDataSetChanged();
		}
	}
}
