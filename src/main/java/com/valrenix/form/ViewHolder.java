/*
 * Caches one result row's child views so getView skips repeated lookups.
 */
package com.valrenix.form;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
	ImageView icon;
	ImageView rate;
	TextView category;
	TextView price;
	TextView name;
}
