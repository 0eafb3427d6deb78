/*
 * Static helpers that parse numbers and flags from strings, split pipe-delimited lists and move a
 * formatted time from one time zone into the device's zone.
 */
package com.valrenix.push.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class TextUtils2 {
	/**
	 * Returns 0 for null, empty or non-numeric input, so a real 0 can't be told apart from a
	 * failure.
	 */
	public static int parseInt(String string) {
		int nValue = 0;
		try {
			nValue = Integer.parseInt(string);
		} catch (Exception localException) {
		}
		return nValue;
	}

	public static boolean parseBoolean(String string) {
		// Case-sensitive: only "true" and "1" give true, while "TRUE" or null give false.
		return ("true".equals(string)) || ("1".equals(string));
	}

	/**
	 * Strips at most one pipe from each end, then splits on every remaining pipe. "|a|b|" gives
	 * [a, b], and "a||b" gives [a, "", b]. Null or empty input gives null.
	 */
	public static final String[] splitPipes(String string) {
		if ((string != null) && (string.length() > 0)) {
			if (string.charAt(0) == '|') {
				string = string.substring(1);
			}
			if (string.length() > 0 && string.charAt(string.length() - 1) == '|') {
				string = string.substring(0, string.length() - 1);
			}
			int count = 0;
			for (int i = 0; i < string.length(); ++i) {
				if (string.charAt(i) == '|') {
					++count;
				}
			}
			String[] retVal = new String[count + 1];
			int start = 0;
			int index = 0;
			for (int i = 0; i < string.length(); ++i) {
				if (string.charAt(i) == '|') {
					retVal[index] = string.substring(start, i);
					start = i + 1;
					++index;
				}
			}
			retVal[index] = string.substring(start);
			return retVal;
		}
		return null;
	}

	/**
	 * Parses with the pattern in fromTZid and formats with the same pattern in the default zone.
	 * Any failure returns dateString unchanged.
	 */
	public static String reformatDate(String dateString, String dateFormat, String fromTZid) {
		try {
			String retVal = dateString;
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
			sdf.setTimeZone(TimeZone.getTimeZone(fromTZid));
			TimeZone toTZ = TimeZone.getDefault();
			Date date = sdf.parse(dateString);
			// A time of day alone parses to 1 January 1970, outside daylight time, so it is shifted
			// by the local DST offset while daylight time is in force now.
			if (dateFormat.indexOf('y') < 0 && toTZ.inDaylightTime(new Date()) && !toTZ.inDaylightTime(date)) {
				date.setTime(date.getTime() + toTZ.getDSTSavings());
			}
			sdf.setTimeZone(toTZ);
			retVal = sdf.format(date);
			return retVal;
		} catch (Exception e) {
		}
		return dateString;
	}
}
