/*
 * Reorders mixed-direction text from logical to visual order with java.text.Bidi, using a
 * left-to-right base direction, and then passes the result to ArabicShaper.shape, so the output
 * gains shape's trailing newline and spaces.
 */
package com.valrenix.text.arabic;

import java.text.Bidi;

public final class BidiReorder {

	/**
	 * If string is null, null will be returned
	 */
	public static String toVisualOrder(String string) {
		if (string == null || string.length() == 0) {
			return string;
		}

		Bidi bidi = new Bidi(string, Bidi.DIRECTION_LEFT_TO_RIGHT);
		byte[] levels = new byte[bidi.getRunCount()];
		String[] runs = new String[levels.length];

		int pos2;
		int limit;
		int level;
		String run;
		for (int pos = 0; pos < levels.length; pos++) {
			pos2 = bidi.getRunStart(pos);
			limit = bidi.getRunLimit(pos);
			level = bidi.getRunLevel(pos);
			run = string.substring(pos2, limit);
			levels[pos] = (byte) level;
			runs[pos] = run;
		}
		// Only whole runs change places; the chars inside a right-to-left run are not reversed
		// here.
		Bidi.reorderVisually(levels, 0, runs, 0, levels.length);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < runs.length; i++) {
			sb.append(runs[i]);
		}
		return ArabicShaper.shape(sb.toString());
	}
}
