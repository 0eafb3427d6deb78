/*
 * Feeds the search result list from its own copy of the SearchResults vector. That copy is
 * refreshed only by notifyDataSetChanged or notifyDataSetInvalidated, so rows come from a snapshot
 * while worker threads add entries to the shared list. getView binds one StoreItem to a row,
 * reusing recycled rows through a ViewHolder tag.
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

import java.util.Vector;

public final class SearchListAdapter extends BaseAdapter {
	final SearchForm searchForm;
	/**
	 * Shallow clone of the results vector, so the entries themselves are shared with
	 * SearchResults.
	 */
	Vector items;
	private LayoutInflater inflater;
	
	public SearchListAdapter(SearchForm searchForm) {
		super();
		items = new Vector();
		this.searchForm = searchForm;
		inflater = (LayoutInflater)searchForm.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public final int getCount() {
		return items.size();
	}
	
	@Override
	public final Object getItem(int position) {
		// Returns the position boxed as an Integer, not the entry.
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
	public final void notifyDataSetChanged() {
		// Re-cloning before the superclass notifies means the list view's next getCount and
		// getView calls see the new contents.
		items = (Vector)((SearchResults)searchForm.getStrings()).results.clone();
		super.notifyDataSetChanged();
	}
	
	@Override
	public final void notifyDataSetInvalidated() {
		items = (Vector)((SearchResults)searchForm.getStrings()).results.clone();
		super.notifyDataSetInvalidated();
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// A new row is inflated and its child views cached in a ViewHolder tag; a recycled row
		// reads the tag back.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.search_list,null);
			
			ImageView icon = (ImageView)convertView.findViewById(R.id.slist_icon);
			ImageView rate = (ImageView)convertView.findViewById(R.id.slist_rate);
			TextView category = (TextView)convertView.findViewById(R.id.slist_category);
			TextView price = (TextView)convertView.findViewById(R.id.slist_price);
			TextView name = (TextView)convertView.findViewById(R.id.slist_name);
			
			holder = new ViewHolder();
			
			holder.icon = icon;
			holder.rate = rate;
			holder.category = category;
			holder.price = price;
			holder.name = name;
			
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		StoreItem item = (StoreItem)items.get(position);
		
		if(item != null) {
			// getDownloadCount indexes ratingViews directly, so it must fall within that array's
			// bounds.
			Drawable rate = searchForm.ratingViews[item.getDownloadCount()].getBackground();
			
			// Fall back to the default icon when no bitmap is loaded.
			if(!(item.getImage() instanceof Bitmap)) {
  			// The default is stored on the item itself, so later passes find a Bitmap there.
  			item.setImage(SearchForm.getDefaultIcon());
			}
			
			holder.icon.setImageBitmap((Bitmap)item.getImage());
			
			holder.rate.setBackgroundDrawable(rate);
			
			// This check chooses between drawing text in the session typeface after visual bidi
			// reordering and setting the text as it is.
			if("".equals(searchForm.session.getLanguage()) || "".equals(searchForm.session.getLanguage())) {
				if(searchForm.session.loadTypeface() != null) {
					holder.category.setTypeface(searchForm.session.loadTypeface());
					holder.price.setTypeface(searchForm.session.loadTypeface());
					holder.name.setTypeface(searchForm.session.loadTypeface());
				}
				
				holder.category.setText(BidiReorder.toVisualOrder(item.getCategory()));
				holder.price.setText(BidiReorder.toVisualOrder(item.getPriceText()));
				holder.name.setText(BidiReorder.toVisualOrder(item.getDescription()));
			}
			else {
  			holder.category.setText(item.getCategory());
  			holder.price.setText(item.getPriceText());
  			holder.name.setText(item.getDescription());
			}
		}
		
		return convertView;
	}
}
