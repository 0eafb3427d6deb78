/*
 * Handles page events of the web views that show store images. Finished pages are made visible and
 * given a fixed background color. URL loading is left to the default WebViewClient handling.
 */
package com.valrenix.form;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class StoreWebViewClient extends WebViewClient {
	
	final StoreForm2 form;
	
	StoreWebViewClient(StoreForm2 form) {
		this.form = form;
	}

	@Override
	public final void onPageStarted(WebView view, String sourcePath, Bitmap sourceBitmap) {
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
		// Makes the view visible once its content has loaded.
		if ( view != null ) {
			view.setVisibility(View.VISIBLE);
		}
		
		if ( view != null ) {
			view.setBackgroundColor(-1426063361);
		}
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String target) {
		// Defers to the base class, so navigation behaves as in a plain WebView.
		return super.shouldOverrideUrlLoading(view, target);
	}
	
}
