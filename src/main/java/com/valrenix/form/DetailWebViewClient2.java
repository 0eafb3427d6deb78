/*
 * Web client for the form's web views: once a page finishes loading, the view is made visible and
 * given a transparent background; link handling is left to WebViewClient's default.
 */
package com.valrenix.form;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class DetailWebViewClient2 extends WebViewClient {

	final DetailForm2 form;
	
	DetailWebViewClient2 (DetailForm2 form)
	{
		this.form = form;
	}

	@Override
	public final void onPageStarted(WebView webView, String url, Bitmap favicon)
	{
	}

	@Override
	public final void onPageFinished(WebView webView, String url)
	{
		
		//show webview when page is done
		if (webView != null)
		{
			webView.setVisibility(View.VISIBLE);
		}

		//preserve alpha
		if (webView != null)
		{
			// Colour 0 is fully transparent ARGB, so the layout behind shows through.
			webView.setBackgroundColor(0);
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, String url)
	{
		return super.shouldOverrideUrlLoading(webView, url);
	}
	
}
