package com.valrenix.form;

import android.webkit.WebView;
import android.widget.BaseAdapter;

/**
 * The detail screen whose screenshots are shown in web views.
 */
public class DetailForm2 extends DetailForm {

	@Override
	BaseAdapter createGalleryAdapter() {
		return new DetailWebGalleryAdapter(this);
	}

	public final void loadBytes(WebView view, byte[] content, String mimeType, String encoding) {
		view.setWebViewClient(new DetailWebViewClient2(this));
		view.loadData(content == null ? "" : new String(content), mimeType, encoding);
	}
}
