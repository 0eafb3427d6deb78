/*
 * Holds static logging settings and an in-memory buffer, and installs timestamp-formatting
 * wrappers around the standard output and error streams. A failure while replacing a stream is
 * printed and leaves the previous stream in place.
 */
package com.valrenix.push;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

public final class PushLog {
	static File logDirectory = new File("/mnt/sdcard/");
	static String logFileName = "PUSHCenter.log";
	static ByteArrayOutputStream logBuffer = new ByteArrayOutputStream(10240);
	static boolean loggingEnabled = true;
	static boolean consoleEnabled = true;

	static void redirectStdout(PrintStream out) {
		try {
			System.setOut(new TimestampPrintStream(out));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void redirectStderr(PrintStream err) {
		try {
			System.setErr(new TimestampPrintStream(err));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
