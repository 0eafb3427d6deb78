/*
 * An auto-flushing PrintStream that rewrites log lines tagged "STORE:::::" or "PushAPI:::::". The
 * 13 characters after the tag are read as epoch milliseconds and printed as a formatted date, and
 * the rest of the line is collapsed onto one line.
 */
package com.valrenix.push;

import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

final class TimestampPrintStream extends PrintStream {
	TimestampPrintStream(OutputStream out) {
		super(out, true);
	}

	@Override
	public final void print(String message) {
		String formatted = message;
		// The tag is 10 characters and the timestamp 13, so at least one body character must
		// follow. A body with line breaks and runs of spaces around a and b becomes "a b".
		if (message != null && message.startsWith("STORE:::::") && message.length() > 23) {
			String timestamp = message.substring(10, 23);
			String body = message.substring(23).replaceAll("\\r|\\n", " ").replaceAll("\\s+", " ").trim();
			formatted = "STORE:::::" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(parseTimestamp(timestamp)) + " " + body;
		} else if (message != null && message.startsWith("PushAPI:::::") && message.length() > 25) {
			String timestamp = message.substring(12, 25);
			String body = message.substring(25).replaceAll("\\r|\\n", " ").replaceAll("\\s+", " ").trim();
			formatted = "PushAPI:::::" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(parseTimestamp(timestamp)) + " " + body;
		}
		super.print(formatted);
	}

	private static Date parseTimestamp(String timestamp) {
		try {
			return new Date(Long.parseLong(timestamp));
		} catch (RuntimeException e) {
			return new Date(System.currentTimeMillis());
		}
	}
}
