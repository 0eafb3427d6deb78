package com.valrenix.wifi.security;

import java.util.BitSet;

/**
 * Authentication algorithm flags (LEAP, OPEN, SHARED), parsed from a string or a bit set.
 */
public final class AuthFlags extends SecurityFlags {

	public boolean leap = false;
	public boolean open = false;
	public boolean shared = false;

	public AuthFlags() {
		super();
	}

	/**
	 * Matching is by case-sensitive substring, so "OPEN SHARED" sets both open and shared. A null
	 * or empty string leaves every flag false.
	 */
	public AuthFlags(String flagStr) {
		super();
		if (flagStr != null && flagStr.length() > 0) {
			if (flagStr.contains("LEAP"))   leap   = true;
			if (flagStr.contains("OPEN"))   open   = true;
			if (flagStr.contains("SHARED")) shared = true;
		}
	}

	/**
	 * Bit 0 is OPEN, 1 is SHARED and 2 is LEAP. toBitSet() uses the same indices, so a round trip
	 * keeps every flag.
	 */
	public AuthFlags(BitSet bits) {
		super();
		if (bits != null) {
			leap   = bits.get(2);
			open   = bits.get(0);
			shared = bits.get(1);
		}
	}

	public final BitSet toBitSet() {
		BitSet bits = new BitSet();
		bits.set(2, leap);
		bits.set(0, open);
		bits.set(1, shared);
		return bits;
	}

	@Override
	public final String toString() {
		return "LEAP=" + leap + "|" + "OPEN=" + open + "|" + "SHARED=" + shared;
	}
}
