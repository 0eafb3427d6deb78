package com.valrenix.wifi.security;

/**
 * Network state flags (CURRENT, DISABLED, ENABLED), parsed from a string into boolean fields.
 */
public final class NetworkStateFlags extends SecurityFlags {

	public boolean current = false;
	public boolean disabled = false;
	public boolean enabled = false;

	public NetworkStateFlags() {
		super();
	}

	/**
	 * Sets each state whose name occurs in the given string.
	 */
	public NetworkStateFlags(String stateStr) {
		super();
		if (stateStr != null && stateStr.length() > 0) {
			if (stateStr.contains("CURRENT"))  current  = true;
			if (stateStr.contains("DISABLED")) disabled = true;
			// "DISABLED" does not contain "ENABLED", so the two flags stay independent.
			if (stateStr.contains("ENABLED"))  enabled  = true;
		}
	}

	/**
	 * Returns an integer status code:
	 *   0 = CURRENT, 1 = DISABLED, 2 = ENABLED, -1 = not set
	 */
	public final int getState() {
		// When several flags are set, CURRENT wins over DISABLED, which wins over ENABLED. For
		// example, "CURRENT ENABLED" gives 0.
		int result = -1;
		if (current) result = 0;
		else if (disabled) result = 1;
		else if (enabled) result = 2;
		return result;
	}

	@Override
	public final String toString() {
		return "CURRENT=" + current + "|" + "DISABLED=" + disabled + "|" + "ENABLED=" + enabled;
	}
}
