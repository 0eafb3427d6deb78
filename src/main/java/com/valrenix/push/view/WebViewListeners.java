package com.valrenix.push.view;

import android.view.View;

/**
 * WebViewListeners interface for managing events in a WebView.
 */
public interface WebViewListeners extends View.OnClickListener, View.OnFocusChangeListener,
        View.OnKeyListener, View.OnLongClickListener, View.OnTouchListener {
}
