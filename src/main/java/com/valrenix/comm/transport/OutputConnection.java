/*
 * Defines a writable connection that exposes a single output stream.
 */
package com.valrenix.comm.transport;

import java.io.OutputStream;

public abstract interface OutputConnection extends Connection {
	
	public abstract OutputStream getOutputStream();

}
