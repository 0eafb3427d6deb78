package com.valrenix.wifi.security;

import java.util.BitSet;

/**
 * Key management flags (IEEE8021X, NONE, WPA_EAP, WPA_PSK), parsed from a string or a bit set.
 */
public final class KeyMgmtFlags extends SecurityFlags {

	public boolean ieee8021x = false;
	public boolean none = false;
	public boolean wpaEap = false;
	public boolean wpaPsk = false;

	public KeyMgmtFlags() {
		super();
	}

	/**
	 * Matching is by case-sensitive substring, so "WPA_PSK IEEE8021X" sets wpaPsk and ieee8021x. A
	 * null or empty string leaves every flag false.
	 */
	public KeyMgmtFlags(String flagStr) {
		super();
		if (flagStr != null && flagStr.length() > 0) {
			if (flagStr.contains("IEEE8021X"))  ieee8021x = true;
			if (flagStr.contains("NONE"))        none      = true;
			if (flagStr.contains("WPA_EAP"))     wpaEap   = true;
			if (flagStr.contains("WPA_PSK"))     wpaPsk    = true;
		}
	}

	/**
	 * Bit 0 is NONE, 1 is WPA_PSK, 2 is WPA_EAP and 3 is IEEE8021X, the same as toBitSet(), so a
	 * round trip keeps every flag.
	 */
	public KeyMgmtFlags(BitSet bits) {
		super();
		if (bits != null) {
			ieee8021x = bits.get(3);
			none      = bits.get(0);
			wpaEap   = bits.get(2);
			wpaPsk    = bits.get(1);
		}
	}

	public final BitSet toBitSet() {
		BitSet bits = new BitSet();
		bits.set(3, ieee8021x);
		bits.set(0, none);
		bits.set(2, wpaEap);
		bits.set(1, wpaPsk);
		return bits;
	}

	@Override
	public final String toString() {
		return "IEEE8021X=" + ieee8021x + "|" + "NONE=" + none + "|" + "WPA_EAP=" + wpaEap + "|" + "WPA_PSK=" + wpaPsk;
	}
}
