package com.valrenix.form;

import com.valrenix.text.TextUtils2;

/**
 * Information for a user profile.
 */
final class ProfileEntry {
	
	/** String titles. */
	private String title = "";
	
	/** String summary. */
	private String summary = "";
	
	/** String URLs. */
	private String url = "", secureUrl = "";
	
	/** String usage values. */
	private String usage = "", suffix = "";
	
	/** The internal payload, if any. */
	private Object payload = null;
	
	/**
	 * Creates a new empty entry.
	 */
	ProfileEntry() {
	}
	
	/**
	 * Creates a new entry.
	 * @param parts the data strings.
	 */
	private ProfileEntry(String[] parts) {
		// A null array or fewer than eight parts leaves every field empty. Indexes 0 to 2 are
		// skipped, and the summary is never set from parts.
		if(parts != null && parts.length >= 8) {
			this.title = parts[3];
			this.url = parts[4];
			this.secureUrl = parts[5];
			this.usage = parts[6];
			this.suffix = parts[7];
			// A non-empty suffix is appended to both URLs, so url "a/" with suffix "x" becomes
			// "a/x".
			if(this.suffix != null && this.suffix.length() > 0) {
				this.url = this.url + this.suffix;
				this.secureUrl = this.secureUrl + this.suffix;
			}
		}
		this.payload = null;
	}
	
	/**
	 * Creates a new entry.
	 * @param parts the data strings.
	 * @param unused not used.
	 */
	ProfileEntry(String[] parts, byte unused) {
		// The byte only selects this package-visible constructor; its value is ignored.
		this(parts);
	}
	
	/**
	 * Gets the entry title.
	 * @return the entry title.
	 */
	public final String getTitle() {
		return this.title;
	}
	
	/**
	 * Gets the entry secure URL.
	 * @return the entry secure URL.
	 */
	public final String getSecureUrl() {
		return this.secureUrl;
	}
	
	/**
	 * Gets the entry URL.
	 * @return the entry URL.
	 */
	public final String getUrl() {
		return this.url;
	}
	
	/**
	 * Gets the entry usage, limited to 0..100.
	 * @return the entry usage, or 0 if out of range.
	 */
	public final int getUsage() {
		int value = TextUtils2.parseIntSafe(this.usage);
		// Out-of-range values give 0 rather than the nearest bound, so 150 gives 0, not 100.
		if(value < 0 || value > 100) {
			value = 0;
		}
		return value;
	}
	
	/**
	 * Gets the remaining percentage as text.
	 * @return the remaining percentage as text.
	 */
	public final String getRemaining() {
		// Remaining is 100 minus usage, so usage 30 gives "70%". Usage below 0 or above 100 gives
		// "0%". The mark is read at call time.
		int value = 100 - TextUtils2.parseIntSafe(this.usage);
		if(value < 0 || value > 100) {
			value = 0;
		}
		return value + FormSettings.percentMark;
	}
	
}
