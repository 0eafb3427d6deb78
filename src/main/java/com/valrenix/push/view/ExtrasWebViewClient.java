/*
 * WebView client and click handler for PushWebView. It keeps the web view hidden while a page
 * loads or after an error, and shows it once loading finishes. A click or long click reads the
 * activity's intent extras. It then opens the key_link URI in another app, reopens the content in
 * PushViewWeb, or does neither, and in each case finishes the activity.
 */
package com.valrenix.push.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class ExtrasWebViewClient extends WebViewClient implements View.OnClickListener, View.OnLongClickListener {

    final PushWebView activity;

    public ExtrasWebViewClient(PushWebView activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.activity.webView.setVisibility(View.GONE);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        this.activity.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this.activity.webView.setVisibility(View.GONE);
    }

    @Override
    public final void onScaleChanged(WebView view, float oldScale, float newScale) {
        /* Intentionally empty */
    }

    @Override
    public final void onClick(View v) {
        Intent intent;
        Bundle extras = this.activity.getIntent().getExtras();
        // With no extras or an empty bundle the click does nothing and the activity stays open.
        if (extras != null && extras.size() != 0) {
            String deepLink = extras.getString("key_link");
            if (deepLink != null && deepLink.length() > 0) {
                intent = new Intent("android.intent.action.VIEW");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(deepLink));
                this.activity.startActivity(intent);
            } else if (extras.getInt("view", 0) == 1) {
                intent = new Intent(this.activity, PushViewWeb.class);
                intent.putExtras(extras);
                this.activity.startActivity(intent);
            }
            // Reached whenever extras exist, even when neither branch started anything.
            this.activity.finish();
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        onClick(v);
        // true consumes the long click after handling it as a click.
        return true;
    }
}
