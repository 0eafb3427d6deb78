/*
 * Common handle for a connection's underlying object and its close operation.
 */
package com.valrenix.push.connection.channel;

public interface Channel {
	public abstract Object getUnderlying();
	
	public abstract void close();
}
