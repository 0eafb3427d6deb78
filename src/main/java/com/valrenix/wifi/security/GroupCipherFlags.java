package com.valrenix.wifi.security;

import java.util.BitSet;

/**
 * Group cipher flags (CCMP, NONE, TKIP), parsed from a string or a bit set.
 */
public final class GroupCipherFlags extends SecurityFlags {

	public boolean ccmp = false;
	public boolean none = false;
	public boolean tkip = false;

	public GroupCipherFlags() {
		super();
	}

	/**
	 * Matching is by case-sensitive substring. A null or empty string leaves every flag false.
	 */
	public GroupCipherFlags(String flagStr) {
		super();
		if (flagStr != null && flagStr.length() > 0) {
			if (flagStr.contains("CCMP"))  ccmp = true;
			if (flagStr.contains("NONE"))  none = true;
			if (flagStr.contains("TKIP"))  tkip = true;
		}
	}

	/**
	 * Bit 0 is NONE, 1 is TKIP and 2 is CCMP, the same as toBitSet(). For example, CCMP alone
	 * gives bits {2}.
	 */
	public GroupCipherFlags(BitSet bits) {
		super();
		if (bits != null) {
			ccmp = bits.get(2);
			none = bits.get(0);
			tkip = bits.get(1);
		}
	}

	public final BitSet toBitSet() {
		BitSet bits = new BitSet();
		bits.set(2, ccmp);
		bits.set(0, none);
		bits.set(1, tkip);
		return bits;
	}

	@Override
	public final String toString() {
		return "CCMP=" + ccmp + "|" + "NONE=" + none + "|" + "TKIP=" + tkip;
	}
}
