/*
 * Supplies the detail screen's image gallery: each position maps to one ListingDetail of the
 * Listing held by the form's DetailConfig presenter, shown as a Bitmap in a recycled ImageView.
 * The count and every cell are read from the presenter at call time, so the gallery shows whatever
 * listing is set when Android asks for a view.
 */
package com.valrenix.form;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valrenix.allview.selfcare.R;

public final class DetailGalleryAdapter extends BaseAdapter {

	final DetailForm form;
	protected ImageViewHolder holder;
    private LayoutInflater inflater;
    
    public DetailGalleryAdapter (DetailForm form)
    {
    	this.form = form;
    	this.inflater = (LayoutInflater)form.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public final int getCount() 
    {
    	Listing detail = ((DetailConfig)this.form.presenter).getDetail();
    	// Zero while no listing is set, so an empty gallery is shown.
    	return detail != null ? detail.getItemCount() : 0;
    }

    @Override
    public final Object getItem(int position) 
    {
        // The position serves as both item and id, so callers get the index rather than the
        // ListingDetail.
        return position;
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public final boolean isEnabled(int position)
    {
    	return true;
    }    
    
    @Override
    public final boolean areAllItemsEnabled()
    {
    	return true;
    } 

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) 
    {
        if (convertView == null)
        {
        	convertView = this.inflater.inflate(R.layout.detail_gallery, null);
            ImageView image = (ImageView) convertView.findViewById(R.id.gallery_image);
            holder = new ImageViewHolder();
        	holder.imageView = image;
            convertView.setTag(holder);
        }
        else 
        {
            holder = (ImageViewHolder) convertView.getTag();
        }
        // Clears any background left on a recycled cell before an image is applied.
        holder.imageView.setBackgroundDrawable(null);
		
		Listing detail = ((DetailConfig)this.form.presenter).getDetail();
		// Bitmaps are set only when the listing has a tag and the item exists; otherwise the cell
		// is returned without a new bitmap.
		if (detail != null && detail.getTag() != null)
		{
			ListingDetail image = detail.getItem(position);
			if (image != null) 
			{
				holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				// The item's image field is cast to Bitmap, so it must hold one.
				holder.imageView.setImageBitmap((Bitmap)image.image);
				holder.imageView.setAdjustViewBounds(true);
			}
		}
        return convertView;
    }

}
