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

/**
 * List adapter for the promoted entries of a category.
 */
public final class CategoryListAdapter extends BaseAdapter {
  protected CategoryListHolder holder;
  private LayoutInflater inflater;
  final CategoryForm form;
  public CategoryListAdapter(final CategoryForm form) {
    super();
    this.form = form;
    this.inflater = (LayoutInflater)form.getSystemService(
    Context.LAYOUT_INFLATER_SERVICE);
  }
  @Override
  public final int getCount() {
      return this.count;
  }
  // The promoted count as of the last notification: the loader adds entries from its own thread,
  // and the list may only see them once told. A negative count is treated as an empty list.
  private int count = 0;
  private void takeCount() {
      this.count = Math.max(0, ((AppCatalog)form.presenter).promotedCount());
  }
  @Override
  public final Object getItem(final int position) {
    // The position itself is returned. Entries are fetched from the presenter in getView.
    return position;
  }
  @Override
  public final long getItemId(final int position) {
    return position;
  }
  @Override
  public final boolean isEnabled(final int position) {
    return true;
  }
  @Override
  public final boolean areAllItemsEnabled() {
    return true;
  }
  @Override
  public final View getView(final int position, View convertView,
  final ViewGroup parent) {
    ImageView icon, rate;
    TextView category, name, price;
    // A recycled row keeps its holder in the tag. The holder field is overwritten on every call
    // and only refers to the last bound row.
    if(convertView == null) {        
      convertView = inflater.inflate(R.layout.category_list,null);
      icon = (ImageView)convertView.findViewById(R.id.list_icon);
      rate = (ImageView)convertView.findViewById(R.id.list_rate);
      name = (TextView)convertView.findViewById(R.id.list_name);
      category = (TextView)convertView.findViewById(R.id.list_category);
      price = (TextView)convertView.findViewById(R.id.list_price);
      holder = new CategoryListHolder();
      convertView.setTag(holder);
      this.holder.icon = icon;
      this.holder.rate = rate;
      this.holder.name = name;
      this.holder.category = category;
      this.holder.price = price;
    }
    else {
      holder = (CategoryListHolder)convertView.getTag();
    }
    // A null entry leaves a recycled row showing its previous content.
    final AppEntry item = ((AppCatalog)form.presenter).getPromoted(position);
    if(item != null) {
      // The download count indexes currentRatingIcons, so it must lie from 0 to that array's
      // length minus one.
      final Drawable ratings = form.currentRatingIcons[item.getDownloadCount()].getBackground();
      this.holder.icon.setImageBitmap((Bitmap)item.getImage());
      // The background is cleared so only the bitmap shows.
      this.holder.icon.setBackgroundDrawable(null);
      this.holder.rate.setBackgroundDrawable(ratings);
      if("ol".equals(form.midlet.getLanguage())
      || "ar".equals(form.midlet.getLanguage())) {
        // The typeface is applied only when one loads. The text is reordered either way.
        if(form.midlet.loadTypeface() != null) {
          this.holder.name.setTypeface(form.midlet.loadTypeface());
          this.holder.category.setTypeface(form.midlet.loadTypeface());
          this.holder.price.setTypeface(form.midlet.loadTypeface());
        }
        this.holder.name.setText(BidiReorder.toVisualOrder(item.getDescription()));
        this.holder.category.setText(BidiReorder.toVisualOrder(item.getCategory()));
        this.holder.price.setText(BidiReorder.toVisualOrder(item.getPriceText()));
      }
      else {
        this.holder.name.setText(item.getDescription());
        this.holder.category.setText(item.getCategory());
        this.holder.price.setText(item.getPriceText());
      }
    }
    return convertView;
  }
  // True while further pages can be loaded.
  private boolean isLoadingDone() {
    return !((CategoryLoader)form.controller).filter.isEnd();
  }
  /**
   * Removes or adds the list footer depending on the loading state and the item count.
   */
  @Override
  public final void notifyDataSetChanged() {
    takeCount();
    super.notifyDataSetChanged();
    // The footer (the "more" row) is shown while further pages exist and the list has entries,
    // as the loader takes its last row for "more" only then; otherwise it is removed.
    if(!(this.isLoadingDone() && this.getCount() != 0) &&
    form.categoryList.getFooterViewsCount() > 0) {
      form.categoryList.removeFooterView(form.footerView);
    }
    else if((this.isLoadingDone() && this.getCount() > 0) &&
    form.categoryList.getFooterViewsCount() <= 0) {
      form.categoryList.addFooterView(form.footerView,null,true);
    }
  }
  @Override
  public final void notifyDataSetInvalidated() {
    takeCount();
    super.notifyDataSetInvalidated();
  }
}
