/*
 * Common base of each transport: it exposes the underlying object and a way to close it.
 */
package com.valrenix.comm.transport;

public abstract interface Connection {
	
	public abstract Object getHandle();
	
	public abstract void close();

}
