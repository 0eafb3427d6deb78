/*
 * Ties the detail form's progress indicator to the WebView's page loads: it is shown with
 * DetailConfig.waitLabel when a page starts and hidden when the page finishes.
 */
package com.valrenix.form;

import android.view.View;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class DetailWebViewClient extends WebViewClient {

	final DetailForm form;

	DetailWebViewClient(DetailForm form) {
		this.form = form;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		form.showProgress(DetailConfig.waitLabel, false);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		form.hideProgress();
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// On a load error the WebView is hidden and the progress is cleared, so the form shows
		// neither the failed page nor a waiting indicator.
		view.setVisibility(View.GONE);
		form.hideProgress();
	}
}
