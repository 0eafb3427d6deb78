/*
 * Supplies the rows of one category listing from ItemRepository to an Android adapter view. The
 * row count and each row's item come from the category key given at construction, so the rows
 * follow the repository's contents for that key whenever notifyDataSetChanged is called. Rows are
 * inflated once and then reused, with their child views cached in a ListingViewHolder tag.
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
 * Lists the items of one category key, read from ItemRepository. Positions serve as ids.
 */
public final class ListingAdapter extends BaseAdapter {
	final StoreForm form;

	public ListingAdapter(StoreForm storeform, String s) {
		super();
		form = storeform;
		category = s;
		inflater = (LayoutInflater) form
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		// Read from the repository on every call, so the count follows its contents without
		// keeping a copy.
		return ((ItemRepository) form.store).countItems(category);
	}

	@Override
	public final Object getItem(int i) {
		return Integer.valueOf(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final boolean isEnabled(int i) {
		return true;
	}

	@Override
	public final boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		// A null view means there is nothing to recycle, so a new row is inflated and its holder
		// attached.
		if (view == null) {
			view = inflater.inflate(R.layout.store_listing, null);
			ImageView imageview = (ImageView) view
					.findViewById(R.id.listing_icon);
			TextView textview = (TextView) view.findViewById(R.id.listing_name);
			if (viewgroup != null) {
				android.view.ViewGroup.LayoutParams layoutparams = viewgroup.getLayoutParams();
				// -2 is WRAP_CONTENT; the parent is switched to it once so that it sizes to the
				// inflated rows.
				if (layoutparams.height != -2) {
					layoutparams.height = -2;
					viewgroup.setLayoutParams(layoutparams);
				}
			}
			holder = new ListingViewHolder();
			view.setTag(holder);
			holder.icon = imageview;
			holder.name = textview;
		} else {
			// A recycled row reuses the holder stored in its tag, so the holder field always
			// refers to the row bound last.
			holder = (ListingViewHolder) view.getTag();
		}
		StoreItem storeitem = ((ItemRepository) form.store)
				.getItemByKey(category, i);
		if (storeitem != null) {
			holder.icon.setBackgroundDrawable(null);
			// An image that is not a Bitmap, including null, is replaced by a placeholder, so the
			// Bitmap cast below holds.
			if (!(storeitem.getImage() instanceof Bitmap)) {
				StoreForm storeForm = form;
				storeitem.setImage(StoreForm.createPlaceholderBitmap(false));
			}
			if (storeitem.getImage() != null) {
				holder.icon.setImageBitmap((Bitmap) storeitem
						.getImage());
				holder.icon
						.setScaleType(ImageView.ScaleType.FIT_XY);
				// The label is kept as wide as the icon bitmap so that it lines up under the icon.
				holder.name
						.setWidth(((Bitmap) storeitem.getImage()).getWidth());
			}
			// The item's name is trimmed, so it must not be null here.
			holder.name.setText(storeitem.getName().trim());
			holder.name.setVisibility(View.VISIBLE);
		}
		return view;
	}

	private String category;
	private LayoutInflater inflater;
	protected ListingViewHolder holder;
}
