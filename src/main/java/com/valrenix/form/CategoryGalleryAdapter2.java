/*
 * Supplies gallery cells for the recommended entries held by the form's resources. The resources
 * are cast to AppCatalog on every call, so getCount and getView read the catalog at call time
 * rather than from a copied list. Each cell is inflated from the category_gallery layout only when
 * no view is passed in to reuse, and only its icon is filled while its name label is cleared.
 * Positions serve as both item values and ids.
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

public final class CategoryGalleryAdapter2
extends BaseAdapter {
    private LayoutInflater inflater;
    private ImageView iconView;
    private TextView nameView;
    final MainForm form;

    public CategoryGalleryAdapter2(MainForm mainForm) {
        this.form = mainForm;
        this.inflater = (LayoutInflater)this.form.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return ((AppCatalog)this.form.resources).recommendedCount();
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
    public final View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.category_gallery, null);
        }
        // Views are looked up again on every call, including reused ones, and stored in fields, so
        // those fields hold only the views of the cell bound most recently.
        this.iconView = (ImageView)view.findViewById(R.id.gallery_icon);
        this.nameView = (TextView)view.findViewById(R.id.gallery_name);
        AppEntry entry = ((AppCatalog)this.form.resources).getRecommended(position);
        // When the catalog returns null for a position, a reused cell keeps whatever icon it
        // showed before.
        if (entry != null) {
            this.iconView.setBackgroundDrawable(null);
            this.iconView.setImageBitmap((Bitmap)entry.getImage());
            // FIT_XY stretches the bitmap to the view bounds without keeping its aspect ratio.
            this.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            this.nameView.setText("");
        }
        return view;
    }
}
