package com.valrenix.location.geocode;

import java.util.Vector;

/**
 * Holds information about a result of the google maps geocoder.
 * Provides methods for accessing the address components of a resolved address.
 * 
 */
public final class GeocodeResult {
	
	/**
	 * Hold address components.
	 */
	private Vector components = new Vector();
	
	/**
	 * Hold the formatted address of the resolved address
	 */
	private String formattedAddress = new String();

	/**
	 * Hold types of the current address
	 */
	private Vector types = new Vector();
	
	/**
	 * Resolve country code from the result. This method searches in the components
	 * of the object for a component containing the "country" type. The short name of the
	 * correct address component is returned, if found. <br><br>
	 * Example input: { "country" }<br>
	 * Example returned value: "US"<br>
	 * @return the country code or <code>null</code>
	 */
	public String getCountryCode() {
		AddressComponent component;
		String types[];
		
		// Components are searched in insertion order and the first one carrying the type wins. A
		// later component with the same type is never returned.
		for ( int i = 0; i < components.size(); i++ ) {
			component = (AddressComponent) components.elementAt(i);
			types = component.getTypes();
			for ( int j = 0; j < types.length; j++ ) {
				if ( "country".equals(types[j]) ) {
					// Only this getter returns the short name; every other getter, including
					// getCountryName, returns the long name.
					return component.getShortName();
				}
			}
		}
		// Null when no component has the type, including when no components were added.
		return null;
	}

	/**
	* Resolve country name from the result. This method searches in the components
	* of the object for a component containing the "country" type. The value of the
	* correct address component is returned, if found. <br><br>
	* Example input: { "country" }<br>
	* Example returned value: "Country"<br>
	* @return the country name or <code>null</code>
	*/
	public String getCountryName() {
		AddressComponent component;
		String types[];
		
		for ( int i = 0; i < components.size(); i++ ) {
			component = (AddressComponent) components.elementAt(i);
			types = component.getTypes();
			for ( int j = 0; j < types.length; j++ ) {
				if ( "country".equals(types[j]) ) {
					// Same search as getCountryCode, returning the long name of the same
					// component.
					return component.getLongName();
				}
			}
		}
		return null;
	}
	
	/**
	 * Resolve administrative area from the result. This method searches in the components
	 * of the object for a component containing the "administrative_area_level_1" type. The value of the
	 * correct address component is returned, if found. <br><br>
	 * Example input: { "administrative_area_level_1" }<br>
	 * Example returned value: "NY"<br>
	 * @return the admin area name or <code>null</code>
	 */
	public String getAdminArea() {
		AddressComponent component;
		String types[];
		
		for ( int i = 0; i < components.size(); i++ ) {
			component = (AddressComponent) components.elementAt(i);
			types = component.getTypes();
			for ( int j = 0; j < types.length; j++ ) {
				// The type must match exactly, so a component typed only
				// "administrative_area_level_2" is skipped here.
				if ( "administrative_area_level_1".equals(types[j]) ) {
					return component.getLongName();
				}
			}
		}
		return null;
	}
	
	/**
	 * Resolve administrative sub area from the result. This method searches in the components
	 * of the object for a component containing the "administrative_area_level_2" type. The value of the
	 * correct address component is returned, if found. <br><br>
	 * Example input: { "administrative_area_level_2" }<br>
	 * Example returned value: "New York"<br>
	 * @return the sub admin area name or <code>null</code>
	 */
	public String getSubAdminArea() {
		AddressComponent component;
		String types[];
		
		for ( int i = 0; i < components.size(); i++ ) {
			component = (AddressComponent) components.elementAt(i);
			types = component.getTypes();
			for ( int j = 0; j < types.length; j++ ) {
				// Exact match only, so a component typed only "administrative_area_level_1" is
				// skipped.
				if ( "administrative_area_level_2".equals(types[j]) ) {
					return component.getLongName();
				}
			}
		}
		return null;
	}

	/**
	 * Resolve locality name from the result. This method searches in the components
	 * of the object for a component containing the "locality" type. The value of the
	 * correct address component is returned, if found. <br><br>
	 * Example input: { "locality" }<br>
	 * Example returned value: "Brooklyn"<br>
	 * @return the locality name or <code>null</code>
	 */
	public String getLocality() {
		AddressComponent component;
		String types[];
		
		for ( int i = 0; i < components.size(); i++ ) {
			component = (AddressComponent) components.elementAt(i);
			types = component.getTypes();
			for ( int j = 0; j < types.length; j++ ) {
				// The comparison is exact, so a component typed only "sublocality" never matches
				// here.
				if ( "locality".equals(types[j]) ) {
					return component.getLongName();
				}
			}
		}
		return null;
	}
	
	/**
	 * Resolve sublocality name from the result. This method searches in the components
	 * of the object for a component containing the "sublocality" type. The value of the
	 * correct address component is returned, if found. <br><br>
	 * Example input: { "sublocality" }<br>
	 * Example returned value: "Canarsie"<br>
	 * @return the sublocality name or <code>null</code>
	 */
	public String getSubLocality() {
		AddressComponent component;
		String types[];
		
		for ( int i = 0; i < components.size(); i++ ) {
			component = (AddressComponent) components.elementAt(i);
			types = component.getTypes();
			for ( int j = 0; j < types.length; j++ ) {
				// Exact match only, so a component typed only "sublocality_level_1" is not
				// returned.
				if ( "sublocality".equals(types[j]) ) {
					return component.getLongName();
				}
			}
		}
		return null;
	}

	/**
	 * Resolve a premises name from the result. This method searches in the components
	 * of the object for a component containing the "premise" type. The value of the
	 * correct address component is returned, if found. <br><br>
	 * Example input: { "premise" }<br>
	 * Example returned value: "The Empire State Building"<br>
	 * @return the premises name or <code>null</code>
	 */
	public String getPremises() {
		AddressComponent component;
		String types[];
		
		for ( int i = 0; i < components.size(); i++ ) {
			component = (AddressComponent) components.elementAt(i);
			types = component.getTypes();
			for ( int j = 0; j < types.length; j++ ) {
				// Returns the first "premise" component's long name, or null when there is none.
				if ( "premise".equals(types[j]) ) {
					return component.getLongName();
				}
			}
		}
		return null;
	}
	

	/**
	 * Resolve a feature name from the result. This method searches in the components
	 * of the object for a component containing the "natural_feature" type. The value of the
	 * correct address component is returned, if found. <br><br>
	 * Example input: { "natural_feature" }<br>
	 * Example returned value: "Rocky Mountains"<br>
	 * @return the natural feature name or <code>null</code>
	 */
	public String getFeatureName() {
		AddressComponent component;
		String types[];
		
		for ( int i = 0; i < components.size(); i++ ) {
			component = (AddressComponent) components.elementAt(i);
			types = component.getTypes();
			for ( int j = 0; j < types.length; j++ ) {
				// Only the "natural_feature" type is matched.
				if ( "natural_feature".equals(types[j]) ) {
					return component.getLongName();
				}
			}
		}
		return null;
	}
	
	/**
	 * Resolve the postal code from the result. This method searches in the components
	 * of the object for a component containing the "postal_code" type. The value of the
	 * correct address component is returned, if found. <br><br>
	 * Example input: { "postal_code" }<br>
	 * Example returned value: "11235"<br>
	 * @return the postal code or <code>null</code>
	 */
	public String getPostalCode() {
		AddressComponent component;
		String types[];
		
		for ( int i = 0; i < components.size(); i++ ) {
			component = (AddressComponent) components.elementAt(i);
			types = component.getTypes();
			for ( int j = 0; j < types.length; j++ ) {
				// Returns the long name, the same as the other getters apart from getCountryCode.
				if ( "postal_code".equals(types[j]) ) {
					return component.getLongName();
				}
			}
		}
		return null;
	}
	/**
	 * @return the formattedAddress
	 */
	public String getFormattedAddress() {
		// An empty string until set, and null if null was set.
		return formattedAddress;
	}
	
	/**
	 * @param formattedAddress the formatted address to set
	 */
	public void setFormattedAddress(String formattedAddress) {
		this.formattedAddress = formattedAddress;
	}
	
	/**
	 * Adds a component to the list of address components
	 * @param component to add
	 */
	public void addComponent(AddressComponent component) {
		// No duplicate check is made, so adding the same component twice keeps both and the first
		// still wins in the getters.
		components.addElement(component);
	}
	
	/**
	 * Adds a type to the list of types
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
		// Joined with ':' and no trailing separator, e.g. types route and political give
		// "route:political".
		for ( int i = 0; i < types.size(); i++ ) {
			buff.append(types.elementAt(i));
			if ( i < (types.size()-1)) buff.append(':');
		}
		StringBuffer cbuff = new StringBuffer();
		for ( int i = 0; i < components.size(); i++ ) {
			cbuff.append(components.elementAt(i));
			if ( i < (components.size()-1)) cbuff.append(':');
		}
		// Format is formattedAddress [components] [types], with a trailing space.
		return formattedAddress + " [" + cbuff.toString() + "]  [" + buff.toString() + "] ";
	}

}
