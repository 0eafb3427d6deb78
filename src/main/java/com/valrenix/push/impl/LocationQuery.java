package com.valrenix.push.impl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Defines the format for a location information query syntax.
 *
 */
final class LocationQuery {

	/** The <code>LocationInfo</code> to read values from. */
	final LocationInfo info;
	/** The type of operation to perform. */
	final String operation;
	/** The output method to use. */
	final String output;

	/**
	 * Constructs a new query instance using query parameters from a given <code>LocationInfo</code> object.
	 *
	 * @param info the <code>LocationInfo</code> to read from
	 * @param operation the operation to perform
	 * @param output the output method to use
	 */
	LocationQuery(final LocationInfo info, final String operation, final String output) {
		this.info = info;
		this.operation = operation;
		this.output = output;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString() {
		// A null or empty zip code is sent as "0" so the parameter always carries a value; the
		// other string fields are sent as they are, empty strings included.
		String zipCode = info.zipCode;

		if (zipCode == null)
			zipCode = "0";
		else if (zipCode.length() == 0)
			zipCode = "0";

		// id is the hashCode of this LocationQuery, a new object for every buildQuery call, so it
		// is not stable between calls. Coordinates use Double.toString, so unset values appear as
		// 0.0.
		StringBuffer b = new StringBuffer();
		b.append( "op="         + this.operation )
		 .append( "&id="        + this.hashCode())
		 .append( "&output="    + this.output    )
		 .append( "&loc_longitude=" + this.info.longitude   )
		 .append( "&loc_latitude="  + this.info.latitude    )
		 .append( "&loc_altitude="  + this.info.altitude    )
		 .append( "&loc_accuracy="  + this.info.accuracy    )
		 .append( "&loc_zipcode="   + enc(zipCode)               )
		 .append( "&loc_address="   + enc(this.info.addressLine) )

		 .append( "&loc_locality_sub=" + enc(this.info.localitySub) )
		 .append( "&loc_locality="     + enc(this.info.locality)    )
		 .append( "&loc_county_sub="   + enc(this.info.countySub)    )
		 .append( "&loc_county="       + enc(this.info.county)       )
		 .append( "&loc_country_code=" + enc(this.info.countryCode)  )
		 .append( "&loc_country_name=" + enc(this.info.countryName)  )
		 .append( "&loc_provider_name="+ enc(this.info.providerName) );

	    return b.toString();
	}

	/** URL-encodes a query value as UTF-8; a null value is sent as "null", as before. */
	static String enc(final String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
