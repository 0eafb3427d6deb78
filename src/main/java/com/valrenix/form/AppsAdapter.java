/*
 * Feeds the apps list view from the form's AppsModel, building or reusing a row per position and
 * filling it with the entry's icon, rating image, name, category and price. The midlet's language
 * code decides right-to-left display, which switches the typeface and reorders the text. After
 * each data change, the adapter adds or removes the form's footer row depending on whether the
 * controller's pager has further pages.
 */
package com.valrenix.form;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrenix.allview.selfcare.R;
import com.valrenix.text.arabic.BidiReorder;

public final class AppsAdapter extends BaseAdapter {
   /**
    * Holds whichever row holder getView filled most recently; every call overwrites it.
    */
   protected AppViewHolder    holder;
   private LayoutInflater     inflater;
   final AppsForm             form;

   public AppsAdapter(AppsForm form) {
      this.form = form;
      this.inflater = (LayoutInflater) form.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   }

   @Override
   public final int getCount() {
      int count = ((AppsModel) this.form.presenter).getItemCount();
      if (count <= 0) {
         count = 0;
      }

      return count;
   }

   @Override
   public final Object getItem(int position) {
      // Returns the position itself, not the model entry; callers read entries from AppsModel
      // directly.
      return position;
   }

   @Override
   public final long getItemId(int position) {
      return position;
   }

   @Override
   public final boolean isEnabled(int position) {
      return true;
   }

   @Override
   public final boolean areAllItemsEnabled() {
      return true;
   }

   @Override
   public final View getView(int position, View view, ViewGroup parent) {
      // A new row is inflated and its views are cached in a holder stored as the view's tag; a
      // recycled row takes that holder back from the tag.
      if (view == null) {
         view = this.inflater.inflate(R.layout.apps_list, null);
         ImageView iconView = (ImageView) view.findViewById(R.id.alist_icon);
         ImageView rateView = (ImageView) view.findViewById(R.id.alist_rate);
         TextView nameView = (TextView) view.findViewById(R.id.alist_name);
         TextView categoryView = (TextView) view.findViewById(R.id.alist_category);
         TextView priceView = (TextView) view.findViewById(R.id.alist_price);
         this.holder = new AppViewHolder(this);
         view.setTag(this.holder);
         this.holder.icon = iconView;
         this.holder.rating = rateView;
         this.holder.nameView = nameView;
         this.holder.categoryView = categoryView;
         this.holder.priceView = priceView;
      } else {
         this.holder = (AppViewHolder) view.getTag();
      }

      // A position without an entry leaves the row's previous content in place.
      StoreItem item = (StoreItem) ((AppsModel) this.form.presenter).getItem(position);
      if (item != null) {
         // The download count is used as an index to pick the rating image, so it must lie within
         // ratingImages.
         Drawable background = this.form.ratingImages[item.getDownloadCount()].getBackground();
         this.holder.icon.setImageBitmap((Bitmap) item.getImage());
         this.holder.rating.setBackgroundDrawable(background);
         // Only the ol and ar language codes take the reordered branch, which also applies the
         // midlet's typeface when one loads.
         if (!"ol".equals(this.form.midlet.getLanguage()) && !"ar".equals(this.form.midlet.getLanguage())) {
            this.holder.nameView.setText(item.getDescription());
            this.holder.categoryView.setText(item.getCategory());
            this.holder.priceView.setText(item.getPriceText());
         } else {
            if (this.form.midlet.loadTypeface() != null) {
               this.holder.nameView.setTypeface(this.form.midlet.loadTypeface());
               this.holder.categoryView.setTypeface(this.form.midlet.loadTypeface());
               this.holder.priceView.setTypeface(this.form.midlet.loadTypeface());
            }

            this.holder.nameView.setText(BidiReorder.toVisualOrder(item.getDescription()));
            this.holder.categoryView.setText(BidiReorder.toVisualOrder(item.getCategory()));
            this.holder.priceView.setText(BidiReorder.toVisualOrder(item.getPriceText()));
         }
      }

      return view;
   }

   private boolean hasMoreItems() {
      return !((AppsController) this.form.controller).pagerState.isEnd();
   }

   @Override
   public final void notifyDataSetChanged() {
      super.notifyDataSetChanged();
      // Show the "more" footer only while further pages exist
      if ((!this.hasMoreItems() || this.getCount() == 0) && this.form.listView.getFooterViewsCount() > 0) {
         this.form.listView.removeFooterView(this.form.footerItem);
      } else if (this.hasMoreItems() && this.getCount() > 0 && this.form.listView.getFooterViewsCount() <= 0) {
         this.form.listView.addFooterView(this.form.footerItem, null, true);
      }

   }

   @Override
   public final void notifyDataSetInvalidated() {
      super.notifyDataSetInvalidated();
   }
}
