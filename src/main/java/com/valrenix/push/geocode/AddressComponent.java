/*
 * Holds one named part of a geocoded address: a long name, a short name and the type tags that
 * classify it, such as "country" or "locality". The parsing code fills it through the setters and
 * addType, and GeocodeResult later finds it by its tags.
 */
package com.valrenix.push.geocode;

import java.util.Vector;

public final class AddressComponent {
	private Vector types;
	private String longName;
	private String shortName;

	public AddressComponent() {
		this.types = new Vector();
		this.longName = new String();
		this.shortName = new String();
	}

	public final String getLongName() {
		return this.longName;
	}

	public final void setLongName(String longName) {
		this.longName = longName;
	}

	public final String getShortName() {
		return this.shortName;
	}

	public final void setShortName(String shortName) {
		this.shortName = shortName;
	}

	/**
	 * Returns a new array copied from the vector, so changes to the returned array do not alter
	 * the stored tags.
	 */
	public final String[] getTypes() {
		String[] arr = new String[this.types.size()];
		this.types.copyInto(arr);
		return arr;
	}

	public final void addType(String type) {
		this.types.addElement(type);
	}

	@Override
	public final String toString() {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < this.types.size(); i++) {
			buffer.append(this.types.elementAt(i));
			if (i < this.types.size() - 1) {
				buffer.append(':');
			}
		}

		// Formats as short:long followed by the tags joined with colons in brackets, so short
		// "FR", long "France" and tags country, political give "FR:France [country:political] ".
		return new StringBuilder(String.valueOf(this.shortName)).append(":").append(this.longName).append(" [").append(buffer.toString()).append("] ")
				.toString();
	}
}
