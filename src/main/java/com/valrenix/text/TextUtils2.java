/*
 * Static string helpers that share no state. parseIntSafe and parseDoubleSafe turn text into
 * numbers and return zero instead of throwing. unescape decodes the backslash escapes \n, \r, \b
 * and \t. The two split methods cut text on a single character or on a multi-character delimiter,
 * after first stripping one delimiter from each end. Both split methods return null for null or
 * empty input.
 */
package com.valrenix.text;

public final class TextUtils2 {

	/**
	 * Any failure, whether null, empty or text like "12a", gives 0, so a caller can't tell a real
	 * zero from a failed parse.
	 */
	public static int parseIntSafe(String str) {
		int retval = 0;
		try {
			retval = Integer.parseInt(str);
		} catch (Exception ex) {}
		return retval;
	}

	/**
	 * Like parseIntSafe, every failure gives 0.0.
	 */
	public static double parseDoubleSafe(String str) {
		double retval = 0d;
		try {
			retval = Double.parseDouble(str);
		} catch (Exception ex) {}
		return retval;
	}

	public static final String unescape(String input) {
		if (input == null || input.length() == 0) {
			return input;
		}

		StringBuffer sb = new StringBuffer(input);
		// The loop stops one short of the end because an escape needs a following char. Each
		// replacement shrinks the buffer by one, so i moves straight on to the char after the
		// decoded one. Example: the chars a, backslash, t, b become a, tab, b.
		for (int i = 0; i < sb.length() - 1; i++) {
			if (sb.charAt(i) == '\\') {
				char ch = sb.charAt(i+1);
				char unesc = ch;

				if (ch == 'n') {
					unesc = '\n';
				} else if (ch == 'r') {
					unesc = '\r';
				} else if (ch == 'b') {
					unesc = '\b';
				} else if (ch == 't') {
					unesc = '\t';
				}

				// Unknown escapes such as a backslash before x or before another backslash keep
				// both characters.
				if (unesc != ch) {
					sb.deleteCharAt(i+1);
					sb.setCharAt(i, unesc);
				}
			}
		}
		return sb.toString();
	}

	public static final String[] split(String input, char dc) {
		if (input != null && input.length() > 0) 
		{
			String s = input;

			// trim dc's at the ends
			if (s.charAt(0) == dc) {
				s = s.substring(1);
			}
			// The length check covers input that was only the delimiter, which is empty by now and
			// then yields the array {""}.
			if (s.length() > 0 && s.charAt(s.length()-1) == dc) {
				s = s.substring(0, s.length()-1);
			}

			// count delimiters
			int dcount = 0;
			for (int i = 0; i < s.length(); i++) {
				if (s.charAt(i) == dc) {
					dcount++;
				}
			}

			// n delimiters give n+1 pieces, and adjacent delimiters give empty strings. For
			// example ",a,,b," trims to "a,,b" and yields {"a", "", "b"}.
			String[] ret = new String[dcount+1];
			int block = 0, nextpos = 0;
			for (int i = 0; i < s.length(); i++) {
				if (s.charAt(i) == dc) {
					ret[block] = s.substring(nextpos, i);
					nextpos = i+1;
					block++;
				}
			}

			// last part
			ret[block] = s.substring(nextpos);
			return ret;
		}
		return null;
	}

	/**
	 * Works like split, but matches the whole dc sequence left to right and strips only one copy
	 * of it from each end.
	 */
	public static final String[] splitByString(String input, char[] dc)	{
		if (input == null || input.length() <= 0 || dc == null || dc.length <= 0) {
			return null;
		}

		String sDc = new String(dc);
		String s = input;
		if (s.startsWith(sDc)) {
			s = s.substring(dc.length);
		}
		if (s.endsWith(sDc)) {
			s = s.substring(0, s.length() - dc.length);
		}

		int dcount = 0;
		int nextpos = 0;
		while (true) {
			nextpos = s.indexOf(sDc, nextpos);
			if (nextpos == -1) {
				break;
			} else {
				dcount++;
				// Jumping past the whole delimiter means overlapping matches are counted only
				// once, which keeps this count equal to the number of pieces the second loop cuts.
				nextpos += dc.length;
			}
		}

		// Init strings array
		String[] ret = new String[dcount + 1];
		nextpos = 0;
		int block = 0;
		while (true) {
			int pos = s.indexOf(sDc, nextpos);
			if (pos == -1) {
				ret[block] = s.substring(nextpos);
				break;
			} else {
				ret[block] = s.substring(nextpos, pos);
				nextpos = pos + dc.length;
				block++;
			}
		}
		return ret;
	}
}
