package com.valrenix.location.geocode;

import java.util.Vector;

/**
 * Holds information about a single address component of a result of the google maps geocoder.
 * Provides methods for accessing the type, long and short names of a resolved address.
 * 
 */
public final class AddressComponent {

	/**
	 * Hold the address component types
	 */
	private Vector types = new Vector();
	
	/**
	 * Hold the long name of address
	 */
	private String longName = new String();
	
	/**
	 * Hold the short name of address
	 */
	private String shortName = new String();

	/**
	 * @return the longName
	 */
	public String getLongName() {
		// An empty string until set, and the setter accepts null.
		return longName;
	}

	/**
	 * @param longName the longName to set
	 */
	public void setLongName(String longName) {
		this.longName = longName;
	}

	/**
	 * @return the shortName
	 */
	public String getShortName() {
		return shortName;
	}

	/**
	 * @param shortName the shortName to set
	 */
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	/**
	 * @return the types
	 */
	public String[] getTypes() {
		// Returns a fresh array in insertion order, so changes a caller makes to it do not touch
		// the stored types.
		String[] ret = new String[types.size()];
		
		types.copyInto(ret);
		return ret;
	}

	/**
	 * Adds a type
	 * 
	 * @param type to add
	 */
	public void addType(String type) {
		types.addElement(type);
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuffer buff;
		
		buff = new StringBuffer();
		for ( int i = 0; i < types.size(); i++ ) {
			buff.append(types.elementAt(i));
			if ( i < (types.size()-1)) buff.append(':');
		}
		// Format is shortName:longName [types], e.g. "US:United States [country:political] ".
		return shortName + ":" + longName + " [" + buff.toString() + "] ";
	}
}
