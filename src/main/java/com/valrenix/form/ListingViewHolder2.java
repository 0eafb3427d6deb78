/*
 * Caches the icon web view and name text of one listing row.
 */
package com.valrenix.form;

import android.webkit.WebView;
import android.widget.TextView;

final class ListingViewHolder2 {
    WebView icon;
    TextView name;

    ListingViewHolder2() {
    }
}
