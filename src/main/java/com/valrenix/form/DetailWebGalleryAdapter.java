/*
 * Web-view variant of the gallery adapter, used by DetailForm2: it counts items from the
 * presenter's listing the same way, but each cell is a WebView into which the form loads the
 * item's html bytes with its mime type and encoding. Cells are recycled through a WebViewHolder
 * stored as the view's tag.
 */
package com.valrenix.form;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;

import com.valrenix.allview.selfcare.R;

public final class DetailWebGalleryAdapter extends BaseAdapter {

	final DetailForm2 form;
	protected WebViewHolder holder;
    private LayoutInflater inflater;
    
    public DetailWebGalleryAdapter (DetailForm2 form)
    {
    	this.form = form;
    	this.inflater = (LayoutInflater)form.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public final int getCount() 
    {
    	Listing detail = ((DetailConfig)this.form.presenter).getDetail();
    	return detail != null ? detail.getItemCount() : 0;
    }

    @Override
    public final Object getItem(int position) 
    {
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
        	convertView = this.inflater.inflate(R.layout.detail_gallery2, null);
            WebView webView = (WebView) convertView.findViewById(R.id.gallery_image);
            holder = new WebViewHolder();
        	holder.webView = webView;
            convertView.setTag(holder);
        }
        else 
        {
            holder = (WebViewHolder) convertView.getTag();
        }
		
		Listing detail = ((DetailConfig)this.form.presenter).getDetail();
		// Same tag check as the bitmap gallery; without a tag no content is loaded.
		if (detail != null && detail.getTag() != null)
		{
			ListingDetail image = detail.getItem(position);
			// Loading runs on every getView call, recycled cells included, and is skipped when the
			// item or its html is null.
			if (image != null && image.html != null) 
			{
				this.form.loadBytes(holder.webView, image.html, image.mimeType, image.encoding);
			}
		}
		
        return convertView;
    }

}
