/*
 * Defines a readable connection with two streams: normal input and a separate error stream.
 */
package com.valrenix.comm.transport;

import java.io.InputStream;

public abstract interface InputConnection extends Connection {
	
	public abstract InputStream getInputStream();
	
	public abstract InputStream getErrorStream();

}
