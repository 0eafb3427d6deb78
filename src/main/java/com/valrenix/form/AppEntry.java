/*
 * Represents one catalog app parsed from an array of text fields, with an optional icon bitmap.
 * The constructor fills the fields by position and resolves the category name through
 * AppCatalog.lookupValue. The getters turn the raw price, download count and status flag into
 * display text or numbers using AppCatalog's static labels.
 */
package com.valrenix.form;

import com.valrenix.text.TextUtils2;

import java.lang.ref.WeakReference;

class AppEntry {

	private String name = "";
	private String description = "";
	private String code = "";
	private String url = "";
	private String price = "";
	private String downloadCount = "";
	private String sizeText = "";
	private String iconUrl = "";
	private String categoryKey = "";
	private String category = "";
	private String currencySymbol = "";
	private String spareText = "";
	private String statusFlag = "";
	private Object image = null;
	private Object imageRef = null;

	AppEntry() {
		super();
	}

	AppEntry(String[] fields, Object iconBitmap) {
		super();

		// entries with fewer than nine fields are ignored
		if( (fields != null) && (fields.length >= 9) ) {

			// Inside this block the array has at least nine entries, so the checks up to index 8
			// always pass, and only the tenth (status flag) and eleventh (currency) entries are
			// optional; shorter arrays leave every field an empty string.
			if (fields.length > 0) name = fields[0];
			if (fields.length >= 2) description = fields[1];
			if (fields.length >= 3) code = fields[2];
			if (fields.length >= 4) url = fields[3];
			if (fields.length >= 5) price = fields[4];
			if (fields.length >= 6) downloadCount = fields[5];
			if (fields.length >= 7) sizeText = fields[6];
			if (fields.length >= 8) iconUrl = fields[7];
			if (fields.length >= 9) {
				categoryKey = fields[8];
				// category becomes null when no category tree is set or no node id matches
				// categoryKey.
				this.category = AppCatalog.lookupValue(categoryKey);
			}
			if (fields.length >= 10) statusFlag = fields[9];
			if (fields.length >= 11) {
				// read the currency and map common ISO codes to their symbols
				currencySymbol = fields[10];
				currencySymbol = currencySymbol;
				// Only EUR and USD are mapped to symbols; any other code, such as GBP, is shown as
				// given.
				if ("EUR".equals(currencySymbol)) currencySymbol = "\u20ac";
				else if ("USD".equals(currencySymbol)) currencySymbol = "$";
			}
		}

		// set icon (accept null)
		setImage( iconBitmap );
	}

	AppEntry(String[] fields) {
		this(fields, null);
	}

	public final String getUrl() {
		return url;
	}

	public final String getCategory() {
		return category;
	}

	public final String getCode() {
		return code;
	}

	public final String getName() {
		return name;
	}

	// image is kept as a hard reference and mirrored in a weak reference
	public final Object getImage() {
		return image;
	}

	/**
	 * Sets both references; because setImageRef ignores null, setImage(null) clears the hard
	 * reference but keeps the previous weak one.
	 */
	public final void setImage(Object image) {
		this.image = image;
		setImageRef(this.image);
	}

	public final void setImageRef(Object imageRef) {
		if (imageRef != null) {
			this.imageRef = new WeakReference(imageRef);
		}
	}

	public final String getDescription() {
		return description;
	}

	/**
	 * A price that parses to 0.0 shows AppCatalog.freeLabel followed by a space; any other price
	 * shows the raw price text and the symbol, e.g. "4.99" with EUR gives "4.99 €".
	 */
	public final String getPriceText() {
		return TextUtils2.parseDoubleSafe(this.price) == 0.0D
				? AppCatalog.freeLabel + " "
				: this.price + " " + this.currencySymbol;
	}

	public final int getDownloadCount() {
		return TextUtils2.parseIntSafe(this.downloadCount);
	}

	public final String getIconUrl() {
		return iconUrl;
	}

	/**
	 * The flag values "true", "y" and "1" select the update label, and any other value, including
	 * empty, selects the installed label; isUpdatable uses the same test, so change both together.
	 */
	public final String getStatusLabel() {
		return "true".equals(statusFlag) || "y".equals(statusFlag) || "1".equals(statusFlag)
				? AppCatalog.statusUpdateLabel
				: AppCatalog.statusInstalledLabel;
	}

	public final void setStatusFlag(String flag) {
		this.statusFlag = flag;
	}

	public final boolean isUpdatable() {
		return "true".equals(statusFlag) || "y".equals(statusFlag) || "1".equals(statusFlag);
	}

	@Override
	public String toString() {
		// Joins the fields with "|" in an order that differs from the constructor's input (status
		// flag before category key, plus category and spare text), so the output can't be passed
		// back in as fields.
		return name + "|" + description + "|" + code + "|" + url + "|" + price + "|" + downloadCount + "|" + sizeText + "|" + iconUrl + "|" + statusFlag + "|" + categoryKey + "|" + category + "|" + currencySymbol + "|" + spareText;
	}
}
