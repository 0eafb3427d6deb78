/*
 * Per-cell cache of the gallery WebView, kept as the cell's tag.
 */
package com.valrenix.form;

import android.webkit.WebView;

public final class WebViewHolder {
	
    WebView webView;
}
