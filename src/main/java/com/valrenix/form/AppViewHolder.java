/*
 * Caches the five views of one apps list row, kept as that row's tag, so AppsAdapter can refill a
 * recycled row without looking the views up again.
 */
package com.valrenix.form;

import android.widget.ImageView;
import android.widget.TextView;

public final class AppViewHolder {
   ImageView    icon;
   final AppsAdapter    adapter;
   ImageView    rating;
   TextView     nameView;
   TextView     categoryView;
   TextView     priceView;

   public AppViewHolder(AppsAdapter adapter) {
      this.adapter = adapter;
   }
}
