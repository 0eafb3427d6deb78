/*
 * Extends an application entry with image bytes, image dimensions and an ItemDetail that records
 * fields taken from the entry's string array by position. Index 0 becomes the item id, index 7 the
 * icon URL, and indexes 12 to 15 the html id, timestamp, html link id and extra value. Each field
 * is set only when the array is long enough to contain it.
 */
package com.valrenix.form;

final class StoreItem extends AppEntry {
	
	/**
	 * Starts as an empty array rather than null, so a null check alone does not tell whether an
	 * image was set.
	 */
	private byte[] imageData;
	/**
	 * A width or height of -1 means the size is not known.
	 */
	private int imageWidth;
	private int imageHeight;
	ItemDetail detail;

	StoreItem() {
		imageData = new byte[0];
		imageWidth = -1;
		imageHeight = -1;
		detail = new ItemDetail(this);
	}

	StoreItem(String args[]) {
		this(args, null);
	}
	
	StoreItem(String args[], Object image) {
		super(args, image);
		imageData = new byte[0];
		imageWidth = -1;
		imageHeight = -1;
		detail = new ItemDetail(this);
		if (args == null || args.length <= 0) {
			return;
		}
		// Each field is read only when the array reaches its index. A nine-field array from
		// buildListings sets just the item id and the icon URL.
		if (args.length >= 14) {
			detail.timestamp = args[13];
		}
		if (args.length >= 15) {
			detail.htmlLinkId = args[14];
		}
		if (args.length >= 16) {
			detail.extraValue = args[15];
		}
		if (args.length >= 8) {
			detail.iconUrl = args[7];
		}
		if ( args.length > 0 ) {
			detail.itemId = args[0];
		}
		if (args.length >= 13) {
			detail.htmlId = args[12];
		}
	}

	public final byte[] getImageData() {
		return imageData;
	}

	public final void setImageData(byte[] data) {
		imageData = data;
	}

	public final int getImageWidth() {
		return imageWidth;
	}

	public final void setImageWidth(int width) {
		imageWidth = width;
	}

	public final int getImageHeight() {
		return imageHeight;
	}

	public final void setImageHeight(int height) {
		imageHeight = height;
	}

	@Override public final String toString() {
		// Joins the base entry's text and the detail's text with a hyphen.
		return super.toString() + "-" + detail.toString();
	}
}
