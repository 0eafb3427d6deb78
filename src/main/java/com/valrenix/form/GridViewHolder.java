/*
 * Caches the icon web view and name text of one store grid cell.
 */
package com.valrenix.form;

import android.webkit.WebView;
import android.widget.TextView;

final class GridViewHolder {
    WebView icon;
    TextView name;

    GridViewHolder() {
    }
}
