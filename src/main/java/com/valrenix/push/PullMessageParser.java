package com.valrenix.push;

import com.valrenix.push.util.CharsetString;
import com.valrenix.push.util.TextUtils2;

/**
 * Reads a pull reply "label|code|message|kind|text|page|time": number is the reply code ("0003"
 * when a message waits), kind its kind, extraA and extraB its text and page, code its display
 * time in seconds.
 */
public final class PullMessageParser {

	int kind = 0;
	String number = null;
	String extraA = null;
	String extraB = null;
	int code = 0;

	public final boolean parse(byte[] data) {
		String[] parts = data == null ? null : TextUtils2.splitPipes(new CharsetString(data).toString());
		if (parts == null || parts.length < 2) {
			return false;
		}
		this.number = parts[1];
		this.kind = parts.length > 3 ? TextUtils2.parseInt(parts[3]) : 0;
		this.extraA = parts.length > 4 ? parts[4] : null;
		this.extraB = parts.length > 5 ? parts[5] : null;
		this.code = parts.length > 6 ? TextUtils2.parseInt(parts[6]) : 0;
		return true;
	}
}
