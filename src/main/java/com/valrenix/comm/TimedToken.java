/*
 * Records its creation time along with a name, a mode and a timeout in milliseconds, so that a
 * Communication can tell when it has outlived its timeout.
 */
package com.valrenix.comm;

public final class TimedToken {

	protected final long createdMillis;
	
	protected final String value;
	
	protected final int mode;
	
	protected final long timeout;
	
	private TimedToken(String string, int mode, long timeout) {
		this.createdMillis = System.currentTimeMillis();
		
		this.value = string;
		
		this.mode = mode;
		
		this.timeout = timeout;
	}
	
	private TimedToken(String string, long timeout) {
		this(string, 2, timeout);
	}
	
	protected TimedToken() {
		this(null, 2, -1);
	}
	
	public static TimedToken create(String string, int mode, long timeout) {
		return new TimedToken(string, mode, timeout);
	}
	
	public static TimedToken create(String string, long timeout) {
		return new TimedToken(string, timeout);
	}
	
	// a negative timeout never expires
	public final boolean isExpired() {
		// The check is strictly greater-than. For example, a 15000 ms token created at time t is
		// expired at t+15001 but not at t+15000.
		return (timeout >= 0 && timeout < System.currentTimeMillis() - createdMillis);
	}
	
	public final String toString() {
		return "string=" + this.value
				+ ",mode=" + this.mode
				+ ",time=" + this.timeout
				+ ",millis=" + this.createdMillis;
	}

}
