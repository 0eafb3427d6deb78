/*
 * Makes the WebView visible and sets its background colour once a page finishes loading. Page
 * starts are ignored and URL loading keeps the default behaviour.
 */
package com.valrenix.form;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class SearchWebViewClient extends WebViewClient {
   final SearchForm2 form;
   
   
   SearchWebViewClient(SearchForm2 form) {
      super();
      this.form = form;
   }
   
   @Override
   public final void onPageStarted(WebView view, String url, Bitmap favicon) {}
   
   @Override
   public final void onPageFinished(WebView view, String url) {
      // Both steps skip a null view.
      if(view != null)
         view.setVisibility(View.VISIBLE);
      
      if(view != null)
         view.setBackgroundColor(-1426063361);
   }
   
   @Override
   public final boolean shouldOverrideUrlLoading(WebView view, String url) {
      return super.shouldOverrideUrlLoading(view,url);
	}
}
