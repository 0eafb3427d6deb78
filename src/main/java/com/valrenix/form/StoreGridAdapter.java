/*
 * Feeds the repository's pending items into a grid of store images. The count and each cell come
 * from the ItemRepository's pending list. Cells reuse inflated views through a GridViewHolder tag.
 * Each cell shows only the item's image: data present goes through the form's displayImage,
 * otherwise renderImage is called with null data. The name text is always cleared and hidden.
 */
package com.valrenix.form;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrenix.allview.selfcare.R;

public final class StoreGridAdapter extends BaseAdapter {
    final StoreForm2 form;
    private LayoutInflater inflater;

    public StoreGridAdapter(StoreForm2 form) {
        this.form = form;
        this.inflater = (LayoutInflater) this.form.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        // Reads the pending size live, so the grid becomes empty after takePending clears the
        // list.
        return ((ItemRepository)this.form.model).pendingCount();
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
        GridViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.store_gallery2, parent, false);
            WebView icon = (WebView)convertView.findViewById(R.id.gallery_icon);
            TextView textView = (TextView)convertView.findViewById(R.id.gallery_name);
            holder = new GridViewHolder();
            holder.icon = icon;
            holder.name = textView;
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        // Uses a snapshot of the pending list; a position past its end gives null and the cell
        // keeps its old contents.
        StoreItem item = ((ItemRepository)this.form.model).getItem(position);
        if (item != null) {
            if (item.getImageData() != null) {
                int imageHeight = item.getImageHeight();
                int imageWidth = item.getImageWidth();
                // Items with image data go through displayImage with their recorded height and
                // width.
                this.form.displayImage(holder.icon, item.getImageData(), imageHeight, imageWidth);
            } else {
                // With no image data, renderImage is called with null and -1 sizes.
                form.renderImage(holder.icon, null, -1, -1);
            }
            holder.name.setText(new String());
            // The grid shows images only, so the name is emptied and removed from the layout.
            holder.name.setVisibility(View.GONE);
        }
        return convertView;
    }
}
