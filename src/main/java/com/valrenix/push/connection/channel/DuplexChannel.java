/*
 * Marker type for channels that give both input and output streams.
 */
package com.valrenix.push.connection.channel;

public interface DuplexChannel extends InputChannel, OutputChannel {
	
}
