package com.valrenix.form.html;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valrenix.allview.selfcare.R;
import com.valrenix.base.FormWorker;
import com.valrenix.base.StringResources;

public final class FormHtmlWebViewClient extends WebViewClient {

	final FormHtmlEventHandler listener;

	public FormHtmlWebViewClient(final FormHtmlEventHandler listener) {
		super();
		this.listener = listener;
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		final HtmlLinkRouter router = new HtmlLinkRouter(view, url, (byte) 0);
		if(router.isHtmlLink()){ // Use core server custom link
				router.routeLink();
		}else if(router.isMidletLink()){ // Use midlet link
			router.openMidletLink();
		}else {
			if(HtmlLinkRouter.shouldSkipLinks()){
				//
			}else{//Use default browser links
				view.loadUrl(url);
			}
		}
		
		return true;
	}	

	@Override
	public final void onLoadResource(final WebView view, final String url) {
		// pass each resource url on to the midlet
		((FormHtmlController) listener.controller).form.midlet.openMediaUrl(url);				
	}	

	@Override
	public final void onScaleChanged(final WebView view, final float oldScale, final float newScale) {
		final FormWorker controller = listener.controller;
	}
	
	@Override
	public final void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
		final FormHtmlController controller = ((FormHtmlController) listener.controller);
			view.setVisibility(WebView.INVISIBLE);
			controller.form.setTitle(R.drawable.loadings);		
			controller.form.hideProgress();			
	}

	@Override
	public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
		final FormHtmlController controller = ((FormHtmlController) listener.controller);
			controller.form.showProgress(StringResources.waitingText);
			controller.form.setTitle(R.drawable.loading);			
	}
	
	@Override
	public final void onPageFinished(final WebView view, final String url) {
		final FormHtmlController controller = ((FormHtmlController) listener.controller);
		controller.form.hideProgress();	
		controller.form.setTitle(-1);
	}

}
