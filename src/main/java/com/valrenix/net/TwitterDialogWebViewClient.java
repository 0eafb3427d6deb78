package com.valrenix.net;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class TwitterDialogWebViewClient extends WebViewClient {
  
  final TwitterDialog dialog;
  
  TwitterDialogWebViewClient(TwitterDialog dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    // Returning true keeps the WebView from loading the URL itself. Only URLs of the
    // authorization pages load; the first loadUrl does not pass through here.
    boolean retVal = true;
    
    // The prefix matches the callback URL given by RequestTokenThread. The listener is told before
    // dismiss runs.
    if (url.startsWith("twitter://connect")) {
      
      dialog.listener.onConnectUrl(url);
      dialog.dismiss();
      
    } 
    else if (url.contains("authorize")) {
      // Lets the WebView follow authorization pages itself, while every other URL is blocked.
      retVal = false;
    }
    
    return retVal;
  }

  @Override
  public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    super.onReceivedError(view, errorCode, description, failingUrl);
    
    // The listener gets only the description, not the error code or failing URL.
    dialog.listener.onFailure(description);
    dialog.dismiss();
  }

  @Override
  public final void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    
    dialog.loading = true;
    
    // The check keeps chained page starts from trying to show the spinner again.
    if(!dialog.loadingDialog.isShowing()) {
      dialog.loadingDialog.show();
    }
  }

  @Override
  public final void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);

    String title = dialog.webView.getTitle();
    // A null or empty title leaves the previous one in place, which starts as "Twitter".
    if (title != null && title.length() > 0) {
        dialog.titleView.setText(title);
    }
    
    dialog.loading = false;

    if(dialog.loadingDialog.isShowing()) {
      dialog.loadingDialog.dismiss();
    }
  }
}
