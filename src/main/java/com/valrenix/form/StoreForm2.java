package com.valrenix.form;

import android.webkit.WebView;
import android.widget.BaseAdapter;

import com.valrenix.util.text.codec.Base64Encoder;

/**
 * The store whose listings show their icons in web views.
 */
public class StoreForm2 extends StoreForm {

	@Override
	BaseAdapter createGalleryAdapter() {
		return new StoreGridAdapter(this);
	}

	@Override
	BaseAdapter createListingAdapter(String reference) {
		return new ListingAdapter2(this, reference);
	}

	// The icon, scaled to the given size where there is one, or an empty page.
	public final void renderImage(WebView view, byte[] image, int height, int width) {
		view.setWebViewClient(new StoreWebViewClient(this));
		String size = height > 0 && width > 0 ? " height=\"" + height + "\" width=\"" + width + "\"" : "";
		view.loadData(image == null ? "<html><body></body></html>"
				: "<html><body style=\"margin:0\"><img" + size + " src=\"data:image/png;base64," + Base64Encoder.encode(image)
						+ "\"/></body></html>", "text/html", null);
	}

	public final void displayImage(WebView view, byte[] image, int height, int width) {
		renderImage(view, image, height, width);
	}
}
