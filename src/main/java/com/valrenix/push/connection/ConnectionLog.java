/*
 * Records one connection event (protocol index, mode, flags and start and end times) and keeps a
 * bounded, oldest-first history of them. record is the only entry point. It rejects null
 * connections and negative times, builds an entry and stamps it with the connection's hash code.
 * It then appends the entry under a lock on the history vector, dropping the oldest entry when the
 * limit is reached, and updates latest under the same lock.
 */
package com.valrenix.push.connection;

import java.util.Vector;

public final class ConnectionLog {
	private static ConnectionLog latest = new ConnectionLog();
	private static Vector history = new Vector();
	/**
	 * Upper bound on history size. At or above it the oldest entry is dropped before each add, so
	 * a history of 1000 stays at 1000.
	 */
	protected static int historyLimit = 1000;
	
	/**
	 * Copied from the connection's hashCode in record. The default-constructed latest entry keeps
	 * 0.
	 */
	protected int hash;

	public final int protocolIndex;
	public final int mode;
	public final boolean secure;
	public final boolean enabled;
	public final long startMillis;
	public final long endMillis;
	
	private ConnectionLog(String protocol, int mode, boolean enabled, boolean secure, long startMillis, long endMillis) {
		// -1 when the string matches none of the registry protocols.
		this.protocolIndex = ConnectionLog.indexOfProtocol(protocol);

		this.mode = mode;
		this.secure = secure;
		this.enabled = enabled;
		
		this.startMillis = startMillis;
		this.endMillis = endMillis;
	}

	private ConnectionLog() {
		// Placeholder for latest before any record. Its null protocol gives index -1.
		this(null, -1, true, true, 0, 0);
	}
	
	@Override
	public final int hashCode() {
		return this.hash;
	}
	
	@Override
	public final String toString() {
		return new StringBuffer()
				.append(this.protocolIndex)
				.append(" ")
				.append(this.mode)
				.append(":")
				.append(this.enabled)
				.append(":")
				.append(this.secure)
				.append(":")
				.append(this.startMillis)
				.append(":")
				.append(this.endMillis).toString();
	}
	
	/**
	 * Exact, case-sensitive match against ConnectionRegistry.protocols. For example, "https" gives
	 * 5 and "HTTP" gives -1.
	 */
	private static int indexOfProtocol(String protocol) {
		String[] types = ConnectionRegistry.protocols;
		
		if (types != null) {
			for (int i = 0; i < types.length; i++) {
				if (types[i].equals(protocol)) {
					return i;
				}
			}
		}
		
		return -1;
	}
	
	/**
	 * The protocol lookup is fed the connection's getAddress() value, so protocolIndex is set only
	 * if that value equals one of the protocol names exactly.
	 */
	public static void record(ConnectionBase connection, int mode, boolean enabled, boolean secure, long startMillis, long endMillis) {
		if (connection != null && startMillis >= 0 && endMillis >= 0) {
			ConnectionLog entry = new ConnectionLog(connection.getAddress(), mode, enabled, secure, startMillis, endMillis);
			entry.hash = connection.hashCode();

			synchronized (ConnectionLog.history) {
				if (ConnectionLog.history.size() >= ConnectionLog.historyLimit) {
					ConnectionLog.history.removeElementAt(0);
				}
				
				ConnectionLog.latest = entry;
				ConnectionLog.history.addElement(entry);
			}
		}
	}
}
