/*
 * Channel that can also open an input stream for reading.
 */
package com.valrenix.push.connection.channel;

import java.io.InputStream;

public interface InputChannel extends Channel {
	public abstract InputStream openInputStream();
}
