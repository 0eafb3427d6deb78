/*
 * Decodes a byte array into text using the charset named in defaultCharset. If that name is not
 * supported, it falls back to the platform's default charset.
 */
package com.valrenix.push.util;

public final class CharsetString {
	protected static String defaultCharset = "UTF-8";
	private String text;

	public CharsetString() {
		this.text = new String();
	}

	private CharsetString(byte[] bytes, String charsetName) {
		try {
			this.text = new String(bytes, charsetName);
		} catch (Exception e) {
			this.text = new String(bytes);
		}

	}

	public CharsetString(byte[] bytes) {
		this(bytes, defaultCharset);
	}

	@Override
	public final String toString() {
		return this.text.toString();
	}

	public static String getDefaultCharset() {
		return defaultCharset;
	}
}
