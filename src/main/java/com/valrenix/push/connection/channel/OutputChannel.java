/*
 * Channel that can also open an output stream for writing.
 */
package com.valrenix.push.connection.channel;

import java.io.OutputStream;

public interface OutputChannel extends Channel {
	public abstract OutputStream openOutputStream();
}
