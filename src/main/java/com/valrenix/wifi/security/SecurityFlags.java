package com.valrenix.wifi.security;

/**
 * Base class for flag sets that are parsed from a string or a bit set into boolean fields.
 */
public abstract class SecurityFlags {

	/**
	 * Both start null. The subclasses keep their state in boolean fields instead.
	 */
	String[] names = null;
	int[] values = null;

}
