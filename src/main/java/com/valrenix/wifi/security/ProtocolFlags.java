package com.valrenix.wifi.security;

import java.util.BitSet;

/**
 * Protocol flags (RSN, WPA), parsed from a string or a bit set.
 */
public final class ProtocolFlags extends SecurityFlags {

	public boolean rsn = false;
	public boolean wpa = false;

	public ProtocolFlags() {
		super();
	}

	/**
	 * Sets each flag whose name occurs in the given string.
	 */
	public ProtocolFlags(String flagStr) {
		super();
		if (flagStr != null && flagStr.length() > 0) {
			if (flagStr.contains("RSN")) rsn = true;
			// Any string containing "WPA" sets wpa, including "WPA2". rsn is checked on its own.
			if (flagStr.contains("WPA")) wpa = true;
		}
	}

	/**
	 * Bit 0 is WPA and 1 is RSN, the same as toBitSet(). For example, both set gives bits {0, 1}.
	 */
	public ProtocolFlags(BitSet bits) {
		super();
		if (bits != null) {
			rsn = bits.get(1);
			wpa = bits.get(0);
		}
	}

	public final BitSet toBitSet() {
		BitSet bits = new BitSet();
		bits.set(1, rsn);
		bits.set(0, wpa);
		return bits;
	}

	@Override
	public final String toString() {
		return "RSN=" + rsn + "|" + "WPA=" + wpa;
	}
}
