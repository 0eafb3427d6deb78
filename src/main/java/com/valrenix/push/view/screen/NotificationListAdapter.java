/*
 * Feeds the notification screen's ListView from a private snapshot of NotificationItem.items and
 * keeps the screen's footer text in step with whether that snapshot is empty. Only
 * notifyDataSetChanged refreshes the snapshot; notifyDataSetInvalidated just updates the footer
 * text. Rows are built in code once and then recycled, with an ItemViewHolder kept in each row's
 * tag.
 */
package com.valrenix.push.view.screen;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrenix.push.view.screen.list.NotificationListModel;

import java.util.Vector;

final class NotificationListAdapter extends BaseAdapter implements NotificationListModel {

	final NotificationBoxScreen screen;

	/**
	 * getCount, getItem and getView see only what the last notifyDataSetChanged copied in. An item
	 * added to NotificationItem.items shows up only after that call.
	 */
	Vector items = new Vector();
	
	NotificationListAdapter(NotificationBoxScreen screen) {
		super();
		this.screen = screen;
	}

	/* (non-Javadoc)
	 * @see android.widget.BaseAdapter#notifyDataSetInvalidated()
	 */
	@Override
	public final void notifyDataSetInvalidated() {
		// Does not re-copy items, so the message reflects the current snapshot. On a fresh adapter
		// the count is 0 and the empty message shows.
		if((this.getCount()) > 0) {
			this.screen.emptyView.setText("");
		} else {
			this.screen.emptyView.setText("The notification list is empty...");
		}
		super.notifyDataSetInvalidated();
	}

	/* (non-Javadoc)
	 * @see android.widget.BaseAdapter#notifyDataSetChanged()
	 */
	@Override
	public final void notifyDataSetChanged() {
		// Clears and then copies the shared list, so the view works from its own copy until the
		// next change. The footer text is set after the copy so it matches the new count.
		this.items.clear();
		this.items.addAll(NotificationItem.items);
		if((this.getCount()) > 0) {
			this.screen.emptyView.setText("");
		} else {
			this.screen.emptyView.setText("The notification list is empty...");
		}
		super.notifyDataSetChanged();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		return this.items.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(int position) {
		// Ids are just positions, so they change when rows shift.
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup container) {
		android.view.View row = convertView;
		ItemViewHolder holder = new ItemViewHolder();
		if(row == null) {
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
			LinearLayout.LayoutParams wrapVerticalLayout = new LinearLayout.LayoutParams(-1,-2);
			LinearLayout.LayoutParams wrapLayout = new LinearLayout.LayoutParams(-2,-2);
			wrapLayout.weight = 1;
			LinearLayout.LayoutParams left = new LinearLayout.LayoutParams(-2,-2);
			// 51 is TOP|LEFT (48 + 3), and the 53 below is TOP|RIGHT (48 + 5).
			left.gravity = 51;
			left.setMargins(0, 5, 5, 5);
			LinearLayout.LayoutParams right = new LinearLayout.LayoutParams(-2,-2);
			right.gravity = 53;
			// The right margin reuses the screen's listMargin (screen height / 20), the same
			// amount the list is inset on the left.
			right.setMargins(5, 5, this.screen.listMargin, 5);
			final com.valrenix.push.view.screen.NotificationBoxScreen activity = this.screen;
			LinearLayout base = new LinearLayout(activity);
			LinearLayout mainLayout = base;
			row = base;
			base.setOrientation(LinearLayout.VERTICAL);
			base.setBackgroundColor(0);
			LinearLayout leftLayout = new LinearLayout(activity);
			leftLayout.setOrientation(LinearLayout.VERTICAL);
			base.setBackgroundColor(0);
			LinearLayout topLayout = new LinearLayout(activity);
			topLayout.setOrientation(LinearLayout.HORIZONTAL);
			base.setBackgroundColor(0);
			LinearLayout middleLayout = new LinearLayout(activity);
			middleLayout.setOrientation(LinearLayout.VERTICAL);
			base.setBackgroundColor(0);
			LinearLayout rightLayout = new LinearLayout(activity);
			rightLayout.setOrientation(LinearLayout.VERTICAL);
			base.setBackgroundColor(0);
			TextView titleBox = new TextView(activity);
			titleBox.setTypeface(null,android.graphics.Typeface.BOLD);
			titleBox.setGravity(Gravity.LEFT);
			// -16777216 is 0xFF000000, opaque black.
			titleBox.setTextColor(-16777216);
			titleBox.setTextSize(13);
			TextView itemName = new TextView(activity);
			itemName.setGravity(Gravity.RIGHT);
			itemName.setTextColor(-16777216);
			itemName.setTextSize(13);
			TextView date = new TextView(activity);
			date.setGravity(Gravity.LEFT);
			date.setTextColor(-16777216);
			date.setTextSize(13);
			TextView text = new TextView(activity);
			text.setGravity(Gravity.RIGHT);
			text.setTextColor(-16777216);
			text.setTextSize(13);
			TextView itemText = new TextView(activity);
			itemText.setGravity(Gravity.RIGHT);
			itemText.setTextColor(-16777216);
			itemText.setTextSize(13);
			mainLayout.addView(leftLayout,wrapVerticalLayout);
			leftLayout.addView(topLayout,wrapVerticalLayout);
			leftLayout.addView(rightLayout,wrapVerticalLayout);
			topLayout.addView(titleBox,left);
			topLayout.addView(middleLayout,wrapLayout);
			middleLayout.addView(itemText,right);
			rightLayout.addView(date,right);
			holder.titleView = titleBox;
			holder.sourceView = itemName;
			holder.dateView = date;
			holder.messageView = itemText;
			holder.iconView = text;
		} else {
			// Recycled row: its views were built by an earlier call here, which stored the holder
			// as the row's tag.
			holder = (ItemViewHolder)row.getTag();
		}
		final Object object = this.getItem(position);
		// An entry that is not a NotificationItem leaves the recycled row's old text in place.
		if(object instanceof NotificationItem) {
			final NotificationItem item = (NotificationItem)object;
			holder.titleView.setText(item.sender);
			holder.sourceView.setText(item.title);
			holder.dateView.setText(item.timestamp);
			holder.messageView.setText(item.message);
			holder.iconView.setText(item.type);
		}
		// The tag is set on every call, so it stays in place for the next reuse; the row id is set
		// to the position.
		row.setTag(holder);
		row.setId(position);
		return row;
	}
}
