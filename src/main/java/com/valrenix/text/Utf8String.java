/*
 * Holds text decoded from bytes with the UTF-8 charset name; if that decoding throws, the bytes
 * are decoded with the platform default charset instead.
 */
package com.valrenix.text;

public final class Utf8String {
	protected static String defaultCharset = "UTF-8";
	private String text = new String();

	public Utf8String() {
		text = new String();
	}

	private Utf8String(byte[] input, String charset) {
		try {
			this.text = new String(input, charset);
		} catch (Exception ex) {
			this.text = new String(input);
		}
	}

	public Utf8String(byte[] input) {
		this(input, defaultCharset);
	}

	@Override
	public final String toString() {
		return text.toString();
	}

	public static String getDefaultCharset() {
		return defaultCharset;
	}
}
