/*
 * Gallery adapter that shows one icon per recommended entry of the AppCatalog presenter. The item
 * count and each bitmap are read live from the presenter, so the gallery changes only after
 * notifyDataSetChanged.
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

public final class CategoryAdapter2 extends BaseAdapter {
	final CategoryForm form;
	protected IconTextHolder holder;
	private LayoutInflater inflater;

	public CategoryAdapter2(CategoryForm form) {
		holder = null;
		this.form = form;
		inflater = (LayoutInflater)form.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		return ((AppCatalog) form.presenter).recommendedCount();
	}

	@Override
	public final Object getItem(int i) {
		// The item is just the boxed position; callers look entries up in the presenter by index.
		return Integer.valueOf(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final boolean isEnabled(int i) {
		return  true;
	}

	@Override
	public final boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public final View getView(int index, View view, ViewGroup viewgroup) {
		// A fresh view gets an IconTextHolder stored as its tag, so recycled views skip the
		// findViewById lookups. The holder field ends up pointing at the holder of the last bound
		// view.
		if (view == null) {
			view = inflater.inflate(R.layout.category_gallery,
					null);
			ImageView icon = (ImageView) view.findViewById(R.id.gallery_icon);

			TextView name = (TextView) view.findViewById(R.id.gallery_name);
			holder = new IconTextHolder();
			view.setTag(holder);
			holder.icon = icon;
			holder.text = name;
		} else {
			holder = (IconTextHolder)view.getTag();
		}
		AppEntry appItem = ((AppCatalog) form.presenter).getRecommended(index);
		if (appItem != null) {
			holder.icon.setBackgroundDrawable(null);
			holder.icon.setImageBitmap((Bitmap)appItem.getImage());
			holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
			// The name label is blanked, so the gallery shows only the image, stretched with
			// FIT_XY.
			holder.text.setText("");
		}
		return view;
	}
}
