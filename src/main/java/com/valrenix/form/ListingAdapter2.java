/*
 * Feeds one category's items from the ItemRepository into a list view. The count and each row come
 * from the repository's list under the category key given at construction. Rows reuse inflated
 * views through a ListingViewHolder2 tag. Each row shows the item's image data in a web view
 * through the form's renderImage and its trimmed description in a text view. The text view's width
 * follows the image's proportions when the size is known.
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
import com.valrenix.main.Midlet;

public final class ListingAdapter2 extends BaseAdapter {
    final StoreForm2 form;
    private String category;
    private LayoutInflater inflater;

    public ListingAdapter2(StoreForm2 form, String category) {
        this.form = form;
        this.category = category;
        this.inflater = (LayoutInflater) this.form.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        // Reads the size live from the repository, so the list shrinks to zero after takeItems
        // empties the key.
        return ((ItemRepository)form.model).countItems(this.category);
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position rather than the item; rows look items up themselves through
        // getItemByKey.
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
        ListingViewHolder2 holder;
        // A new row is inflated and its views are cached in a holder tag, so reused rows skip
        // findViewById.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.store_listing2, parent, false);
            WebView icon = (WebView)convertView.findViewById(R.id.listing_icon);
            TextView textView = (TextView)convertView.findViewById(R.id.listing_name);
            holder = new ListingViewHolder2();
            holder.icon = icon;
            holder.name = textView;
            convertView.setTag(holder);
        } else {
            holder = (ListingViewHolder2) convertView.getTag();
        }
        // May be null when the list changed since getCount; the row is then returned with its
        // previous contents.
        StoreItem item = ((ItemRepository)this.form.model).getItemByKey(this.category, position);
        if (item != null) {
            if (item.getImageData() != null) {
                int imageHeight = item.getImageHeight();
                int imageWidth = item.getImageWidth();
                form.renderImage(holder.icon, item.getImageData(), imageHeight, imageWidth);
                if (imageHeight > 0 && imageWidth > 0) {
                    // The width is scaled from the image's aspect. For example, with a screen
                    // height of 1200 the target is 200; an image 100 wide and 50 high gives a
                    // factor of 2.0 and a text width of 100. The screen height is divided by 6 as
                    // an integer before the cast.
                    float size = ((float) (Midlet.getScreenHeight() / 6)) / ((float) imageWidth);
                    holder.name.setWidth((int) (((float) imageHeight) * size));
                }
            } else {
            	// Without image data, the web view is rendered with null data and -1 sizes, and
            	// the text gets a fixed eighth of the screen width.
            	form.renderImage(holder.icon, null, -1, -1);
                holder.name.setWidth(Midlet.getScreenWidth() / 8);
            }
            holder.name.setText(item.getDescription().trim());
            holder.name.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
