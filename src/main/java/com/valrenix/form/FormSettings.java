package com.valrenix.form;

import java.util.Hashtable;

import com.valrenix.base.StringResources;

/**
 * Generic settings for traffic screens.
 */
public final class FormSettings extends StringResources {
	
	/** The hash mark. */
	protected static String hashMark = "#";
	
	/** The percent mark. */
	protected static String percentMark = "%";
	
	/** The text describing zero remaining usage. */
	protected static String zeroPercentText = "0" + percentMark;
	
	/** The text describing full remaining usage. */
	protected static String fullPercentText = "100" + percentMark;
	
	/** The entry for the current profile/application/etc. */
	private ProfileEntry entry = null;
	
	/**
	 * Creates empty traffic settings.
	 */
	public FormSettings() {
	}
	
	/**
	 * Creates traffic settings.
	 * @param source the source settings.
	 */
	public FormSettings(Hashtable source) {
		// The table goes to the base resources unchanged, and applyOverrides here adds nothing to
		// it.
		super(source);
	}
	
	/**
	 * Gets the entry for the current profile/application/etc.
	 * @return the entry for the current profile/application/etc.
	 */
	public final ProfileEntry getEntry() {
		// Null until setEntry is called.
		return this.entry;
	}
	
	/**
	 * Sets the entry for the current profile/application/etc.
	 * @param entry the new entry for the current profile/application/etc.
	 */
	public final void setEntry(ProfileEntry entry) {
		// Null is accepted and clears the entry.
		this.entry = entry;
	}
	
	/**
	 * Applies the settings overrides; these settings have none.
	 * @param overrides the source strings.
	 */
	@Override
	protected final void applyOverrides(Hashtable overrides) {
	}
	
}
