/*
 * Supplies gallery cells for the entries of an AppCatalog presenter reached through the owning
 * CategoryForm, one cell per entry. Cells are inflated once and reused through a GalleryHolder
 * kept as the view's tag, and each bound cell shows its entry's image stretched to fit, with an
 * empty caption.
 */
package com.valrenix.form;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrenix.allview.selfcare.R;

/**
 * Gallery adapter for the entries of a category.
 */
public final class CategoryGalleryAdapter extends BaseAdapter {
  /**
   * Holder of the cell most recently bound by getView; it is replaced on every call, so only the
   * holder fetched within a call is meaningful.
   */
  protected GalleryHolder holder;
  private LayoutInflater inflater;
  final CategoryForm form;
  public CategoryGalleryAdapter(final CategoryForm form) {
    super();
    this.form = form;
    this.inflater = (LayoutInflater) form.getSystemService(
    Context.LAYOUT_INFLATER_SERVICE);
  }
  @Override
  public final int getCount() {
    // The count is read from the presenter on each call, so changes show once the gallery asks
    // again.
    return ((AppCatalog)form.presenter).appCount();
  }
  @Override
  public final Object getItem(final int position) {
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
    ImageView icon;
    TextView text;
    if(convertView == null) {        
      convertView = inflater.inflate(R.layout.category_gallery, null);
      icon = (ImageView)convertView.findViewById(R.id.gallery_icon);
      text = (TextView)convertView.findViewById(R.id.gallery_name);
      holder = new GalleryHolder();
      convertView.setTag(holder);
      this.holder.icon = icon;
      this.holder.text = text;
    }
    else {
      holder = (GalleryHolder)convertView.getTag();
    }
    // When the entry at this position is null the cell is left untouched, so a reused view keeps
    // the previous entry's image.
    final AppEntry item = ((AppCatalog)form.presenter).getApp(position);
    if(item != null) {
      this.holder.icon.setBackgroundDrawable(null);
      this.holder.icon.setImageBitmap((Bitmap)item.getImage());
      this.holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
      // An empty caption leaves only the picture visible.
      this.holder.text.setText(new String());
    }
    return convertView;
  }
}
