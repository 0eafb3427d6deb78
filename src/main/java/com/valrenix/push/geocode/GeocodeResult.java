/*
 * Collects one parsed geocoding result: its formatted address line, its result-level type tags and
 * its ordered address components. Each field getter walks the components in the order they were
 * added. It returns a name from the first component that carries the matching tag, or null when no
 * component carries it. Geocoder2 fills an instance while reading the JSON, then copies these
 * getters' results onto an Android Address.
 */
package com.valrenix.push.geocode;

import java.util.Vector;

public final class GeocodeResult {

	/**
	 * AddressComponent objects in insertion order; when several share a tag, this order decides
	 * which one the getters return.
	 */
	private Vector components;
	private String formattedAddress;
	/**
	 * Result-level type tags; within this class only toString reads them.
	 */
	private Vector types;

	public GeocodeResult() {
		this.components = new Vector();
		this.formattedAddress = new String();
		this.types = new Vector();
	}

	/**
	 * Returns the short name, so a component with long name "France" and short name "FR" gives
	 * "FR". getCountryName returns the long name of the same component.
	 */
	public final String getCountryCode() {
		for (int i = 0; i < this.components.size(); i++) {
			AddressComponent component = (AddressComponent) this.components.elementAt(i);
			String[] typeBuffer = component.getTypes();
			for (int j = 0; j < typeBuffer.length; j++) {
				if ("country".equals(typeBuffer[j])) {
					return component.getShortName();
				}
			}
		}
		// The result is null, not an empty string, when no component is tagged "country". The
		// Address setter then receives that null.
		return null;
	}

	public final String getCountryName() {
		for (int i = 0; i < this.components.size(); i++) {
			AddressComponent component = (AddressComponent) this.components.elementAt(i);
			String[] typeBuffer = component.getTypes();
			for (int j = 0; j < typeBuffer.length; j++) {
				if ("country".equals(typeBuffer[j])) {
					return component.getLongName();
				}
			}
		}
		return null;
	}

	/**
	 * Matches only the exact tag "administrative_area_level_1". A component tagged
	 * "administrative_area_level_2" is returned by getSubAdminArea instead.
	 */
	public final String getAdminArea() {
		for (int i = 0; i < this.components.size(); i++) {
			AddressComponent component = (AddressComponent) this.components.elementAt(i);
			String[] typeBuffer = component.getTypes();
			for (int j = 0; j < typeBuffer.length; j++) {
				if ("administrative_area_level_1".equals(typeBuffer[j])) {
					return component.getLongName();
				}
			}
		}
		return null;
	}

	public final String getSubAdminArea() {
		for (int i = 0; i < this.components.size(); i++) {
			AddressComponent component = (AddressComponent) this.components.elementAt(i);
			String[] typeBuffer = component.getTypes();
			for (int j = 0; j < typeBuffer.length; j++) {
				if ("administrative_area_level_2".equals(typeBuffer[j])) {
					return component.getLongName();
				}
			}
		}
		return null;
	}

	public final String getLocality() {
		for (int i = 0; i < this.components.size(); i++) {
			AddressComponent component = (AddressComponent) this.components.elementAt(i);
			String[] typeBuffer = component.getTypes();
			for (int j = 0; j < typeBuffer.length; j++) {
				if ("locality".equals(typeBuffer[j])) {
					return component.getLongName();
				}
			}
		}
		return null;
	}

	/**
	 * The test is exact string equality, so a component tagged only "sublocality_level_1" does not
	 * match.
	 */
	public final String getSubLocality() {
		for (int i = 0; i < this.components.size(); i++) {
			AddressComponent component = (AddressComponent) this.components.elementAt(i);
			String[] typeBuffer = component.getTypes();
			for (int j = 0; j < typeBuffer.length; j++) {
				if ("sublocality".equals(typeBuffer[j])) {
					return component.getLongName();
				}
			}
		}
		return null;
	}

	public final String getPremises() {
		for (int i = 0; i < this.components.size(); i++) {
			AddressComponent component = (AddressComponent) this.components.elementAt(i);
			String[] typeBuffer = component.getTypes();
			for (int j = 0; j < typeBuffer.length; j++) {
				if ("premise".equals(typeBuffer[j])) {
					return component.getLongName();
				}
			}
		}
		return null;
	}

	public final String getFeatureName() {
		for (int i = 0; i < this.components.size(); i++) {
			AddressComponent component = (AddressComponent) this.components.elementAt(i);
			String[] typeBuffer = component.getTypes();
			for (int j = 0; j < typeBuffer.length; j++) {
				if ("natural_feature".equals(typeBuffer[j])) {
					return component.getLongName();
				}
			}
		}
		return null;
	}

	public final String getPostalCode() {
		for (int i = 0; i < this.components.size(); i++) {
			AddressComponent component = (AddressComponent) this.components.elementAt(i);
			String[] typeBuffer = component.getTypes();
			for (int j = 0; j < typeBuffer.length; j++) {
				if ("postal_code".equals(typeBuffer[j])) {
					return component.getLongName();
				}
			}
		}
		return null;
	}

	public final String getFormattedAddress() {
		return this.formattedAddress;
	}

	public final void setFormattedAddress(String sformattedAddress) {
		this.formattedAddress = sformattedAddress;
	}

	/**
	 * Stores the reference itself, so later changes to the passed component show through the
	 * getters.
	 */
	public final void addComponent(AddressComponent component) {
		this.components.addElement(component);
	}

	public final void addType(String sType) {
		this.types.addElement(sType);
	}

	/**
	 * Gives the formatted address, then each component's own toString text joined with colons in
	 * brackets, then the result tags joined the same way in a second pair of brackets.
	 */
	@Override
	public final String toString() {
		StringBuffer buffer1 = new StringBuffer();
		for (int i = 0; i < this.types.size(); i++) {
			buffer1.append(this.types.elementAt(i));
			if (i < this.types.size() - 1) {
				buffer1.append(':');
			}
		}

		StringBuffer buffer2 = new StringBuffer();
		for (int i = 0; i < this.components.size(); i++) {
			buffer2.append(this.components.elementAt(i));
			if (i < this.components.size() - 1) {
				buffer2.append(':');
			}
		}

		return new StringBuilder(String.valueOf(this.formattedAddress)).append(" [").append(buffer2.toString()).append("]  [").append(buffer1.toString())
				.append("] ").toString();
	}
}
