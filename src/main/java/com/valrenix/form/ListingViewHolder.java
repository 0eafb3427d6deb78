/*
 * Caches the icon and name views of one store_listing row in the row's tag, for reuse by
 * ListingAdapter.
 */
package com.valrenix.form;

import android.widget.ImageView;
import android.widget.TextView;

public final class ListingViewHolder {


	ImageView icon;
	TextView name;
}
