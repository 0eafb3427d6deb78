/*
 * Expiry ticket holding a label, a mode and a lifetime in milliseconds, measured from
 * construction. Communication consults isExpired, and the registry closes entries that report
 * true. A negative lifetime means the entry never expires.
 */
package com.valrenix.push.connection;

public final class TimedEntry {
	protected final long createdMillis = System.currentTimeMillis();
	
	protected final String value;
	protected final int mode;
	protected final long time;
	
	private TimedEntry(String value, int mode, long time) {
		this.value = value;
		this.mode = mode;
		this.time = time;
	}

	private TimedEntry(String value, long time) {
		// Mode defaults to 2.
		this(value, 2, time);
	}

	protected TimedEntry() {
		this(null, 2, -1);
	}
	
	public static TimedEntry create(String value, int mode, long time) {
		return new TimedEntry(value, mode, time);
	}
	
	public static TimedEntry create(String value, long time) {
		return new TimedEntry(value, time);
	}
	
	public final boolean isExpired() {
		// Expired only once elapsed time is strictly greater than time. With time 15000, the entry
		// is live at 15000 ms and expired at 15001.
		return this.time >= 0 && this.time < System.currentTimeMillis() - this.createdMillis;
	}
	
	@Override
	public final String toString() {
		return "string=" + this.value + ",mode=" + this.mode + ",time=" + this.time + ",millis=" + this.createdMillis;
	} 
}
