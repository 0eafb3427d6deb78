package com.valrenix.push.view.screen;

import android.widget.TextView;

/**
 * Wrapper for the GUI elements of the list item
 */
final class ItemViewHolder {
	/**
	 * The text views of one list row; each is null until assigned.
	 */
	TextView dateView;
	TextView iconView;
	TextView sourceView;
	TextView titleView;
	TextView messageView;
}
