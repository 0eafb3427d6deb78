package com.valrenix.wifi.security;

import java.util.BitSet;

/**
 * Pairwise cipher flags (CCMP, TKIP, WEP104, WEP40), parsed from a string or a bit set.
 */
public final class CipherFlags extends SecurityFlags {

	public boolean ccmp = false;
	public boolean tkip = false;
	public boolean wep104 = false;
	public boolean wep40 = false;

	public CipherFlags() {
		super();
	}

	/**
	 * Matching is by case-sensitive substring, and "WEP104" does not contain "WEP40". A null or
	 * empty string leaves every flag false.
	 */
	public CipherFlags(String flagStr) {
		super();
		if (flagStr != null && flagStr.length() > 0) {
			if (flagStr.contains("CCMP"))    ccmp   = true;
			if (flagStr.contains("TKIP"))    tkip   = true;
			if (flagStr.contains("WEP104"))  wep104 = true;
			if (flagStr.contains("WEP40"))   wep40  = true;
		}
	}

	/**
	 * Bit 0 is WEP40, 1 is WEP104, 2 is TKIP and 3 is CCMP, the same as toBitSet(). For example,
	 * CCMP plus TKIP gives bits {2, 3}.
	 */
	public CipherFlags(BitSet bits) {
		super();
		if (bits != null) {
			ccmp   = bits.get(3);
			tkip   = bits.get(2);
			wep104 = bits.get(1);
			wep40  = bits.get(0);
		}
	}

	public final BitSet toBitSet() {
		BitSet bits = new BitSet();
		bits.set(3, ccmp);
		bits.set(2, tkip);
		bits.set(1, wep104);
		bits.set(0, wep40);
		return bits;
	}

	@Override
	public final String toString() {
		return "CCMP=" + ccmp + "|" + "TKIP=" + tkip + "|" + "WEP104=" + wep104 + "|" + "WEP40=" + wep40;
	}
}
