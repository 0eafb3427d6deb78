/*
 * Feeds the category listings from the ItemRepository into the store form's list view. Row 0 is a
 * "show all" entry, and row n shows listing n-1. The count and each row call buildListings, which
 * rebuilds the listings from the category source every time. Each row shows its item's description
 * in bold when its position is checked in the form's list, and the icon is always hidden.
 */
package com.valrenix.form;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrenix.allview.selfcare.R;

public final class StoreGalleryAdapter2 extends BaseAdapter {
    final StoreForm form;
    private ImageView icon;
    private TextView nameView;
    private LayoutInflater inflater;

    public StoreGalleryAdapter2(StoreForm form) {
        this.form = form;
        this.inflater = (LayoutInflater) this.form.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        Object[] items = ((ItemRepository)this.form.model).buildListings();
        // The extra row is the leading "show all" entry. For example, 3 listings give a count of
        // 4, and no category source gives 0.
        return items == null ? 0 : items.length + 1;
    }

    @Override
    public final Object getItem(int position) {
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
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The row is inflated without a parent, and the views are looked up again on every call
        // rather than cached in a holder.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.store_gallery, null);
        }
        this.icon = (ImageView)convertView.findViewById(R.id.gallery_icon);
        this.nameView = (TextView)convertView.findViewById(R.id.gallery_name);
        Object[] items = ((ItemRepository)this.form.model).buildListings();
        // Position 0 maps to no item. Position 2 with listings [a, b, c] shows b.
        StoreItem item = position > 0 ? (StoreItem)items[position - 1] : null;
        if (item != null) {
        	// The row's tag carries the StoreItem, or null for the "show all" row, for code that
        	// reads the clicked view.
        	convertView.setTag(item);
            this.nameView.setText(item.getDescription());
            boolean selected = this.form.listView.isItemChecked(position);
            if (selected) {
                // Style 1 is Typeface.BOLD, so checked rows appear bold; the size is 14 in both
                // cases.
                this.nameView.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
                this.nameView.setTextSize(14.0f);
            } else {
                this.nameView.setTypeface(Typeface.DEFAULT);
                this.nameView.setTextSize(14.0f);
            }
        } else {
        	convertView.setTag(null);
            // The "show all" row takes its label from the static showAllLabel in ItemRepository,
            // with a leading space.
            this.nameView.setText(" " + ItemRepository.showAllLabel);
            this.nameView.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
        }
        this.icon.setVisibility(View.GONE);
        return convertView;
    }
}
