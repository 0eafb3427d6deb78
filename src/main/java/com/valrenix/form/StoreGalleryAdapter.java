/*
 * Feeds the pending items of ItemRepository to a gallery as icon-only cells. The count and the
 * items are read from the repository on each call, so the gallery shows newly added items once
 * notifyDataSetChanged runs. Cells are inflated once and reused through a GalleryViewHolder kept
 * in the view tag.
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
 * Gallery of the pending items in ItemRepository. The item and the id are just the position.
 */
public final class StoreGalleryAdapter extends BaseAdapter {
	final StoreForm form;

	public StoreGalleryAdapter(StoreForm storeform) {
		super();
		form = storeform;
		inflater = (LayoutInflater) form
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		// Changes as handleAssetResponse takes the pending list and refills it.
		return ((ItemRepository) form.store).pendingCount();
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
		if (view == null) {
			view = inflater.inflate(R.layout.store_gallery, null);
			ImageView imageview = (ImageView) view
					.findViewById(R.id.gallery_icon);
			TextView textview = (TextView) view
					.findViewById(R.id.gallery_name);
			if (viewgroup != null) {
				android.view.ViewGroup.LayoutParams layoutparams = viewgroup.getLayoutParams();
				// -2 is WRAP_CONTENT; the parent is set to it so that its height follows the
				// cells.
				if (layoutparams.height != -2) {
					layoutparams.height = -2;
					viewgroup.setLayoutParams(layoutparams);
				}
			}
			holder = new GalleryViewHolder();
			view.setTag(holder);
			holder.icon = imageview;
			holder.name = textview;
		} else {
			holder = (GalleryViewHolder) view.getTag();
		}
		// The position maps directly to a pending item, with no category key.
		StoreItem storeitem = ((ItemRepository) form.store).getItem(i);
		if (storeitem != null) {
			holder.icon.setBackgroundDrawable(null);
			// A missing or non-Bitmap image is replaced by the placeholder built with true, so the
			// Bitmap cast below holds.
			if (!(storeitem.getImage() instanceof Bitmap)) {
				StoreForm storeForm = form;
				storeitem.setImage(StoreForm.createPlaceholderBitmap(true));
			}
			if (storeitem.getImage() != null) {
				holder.icon.setImageBitmap((Bitmap) storeitem
						.getImage());
				holder.icon
						.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				holder.icon.setAdjustViewBounds(true);
			}
			// The name is blanked and hidden because gallery cells show only the icon, and a
			// reused cell keeps no old text.
			holder.name.setText(new String());
			holder.name.setVisibility(View.GONE);
		}
		return view;
	}

	private LayoutInflater inflater;
	protected GalleryViewHolder holder;
}
