/*
 * Tracks open Communication objects in a shared vector and limits how many may exist. Each open
 * call first sweeps expired entries and refuses to exceed maxConnections. It then asks
 * ChannelFactory for a channel, wraps it with a TimedEntry expiry, registers it and makes sure an
 * IdleReaper thread is running. closeConnection removes and closes one entry. closeIdle closes
 * every expired entry and is called by both open paths and by the reaper.
 */
package com.valrenix.push.connection;

import com.valrenix.push.connection.channel.Channel;
import com.valrenix.push.connection.channel.ChannelFactory;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public final class ConnectionRegistry {
	/**
	 * Shared with IdleReaper, which stops once this is empty. Vector's own locking guards only
	 * single operations.
	 */
	final static Vector connections = new Vector();
	private static Thread reaper = null;
	protected static long reapIntervalMillis = 1000;
	protected static long timeoutMillis = 15000;
	protected static int maxConnections = 100;
	
	/**
	 * Read by ChannelFactory. resolveHost swaps the host for its IP address, and useProxy routes
	 * HTTP through a proxy.
	 */
	protected static boolean resolveHost = false;
	protected static boolean useProxy = false;

	/**
	 * Order matters, because ConnectionLog stores the index into this array.
	 */
	public static final String[] protocols = {
		"sms",
		"cms",
		"mms",
		"file",
		"http",
		"https",
		"socket",
		"datagram"
	};
	
	protected static Communication open(final String url, final long timeMillis) throws IOException {
		try {
			// Sweep failures are ignored, so an expired entry that fails to close doesn't block a
			// new open.
			ConnectionRegistry.closeIdle();
		} catch (IOException exc) {
		}

		// With the default limit of 100, an open while 100 remain after the sweep throws.
		if (connections.size() >= maxConnections) {
			throw new IOException("Connections limit exceeded: " + connections.size());
		}
		
		// May be null for an unsupported scheme or a failed connect. The entry is still
		// registered.
		Channel channel = ChannelFactory.createChannel(url);
		Communication communication = new Communication(channel, TimedEntry.create(url, timeMillis));
				
		connections.addElement(communication);
		communication.setIdentifier(connections.size());
		ConnectionRegistry.startReaper();
		
		return communication;
	}
	
	protected static Communication openWithMode(final String url, final int mode, final long timeMillis) throws IOException {
		try {
			ConnectionRegistry.closeIdle();
		} catch (IOException exc) {
		}
		
		if (connections.size() >= maxConnections) {
			throw new IOException("Connections limit exceeded: " + connections.size());
		}
		
		// A non-negative time also turns on the factory's connect and read timeouts.
		Channel channel = ChannelFactory.createChannelWithMode(url, mode, timeMillis >= 0);
		Communication communication = new Communication(channel, TimedEntry.create(url, mode, timeMillis));
		
		connections.addElement(communication);
		communication.setIdentifier(connections.size());
		ConnectionRegistry.startReaper();
		
		return communication;
	}

	protected static void closeConnection(final Communication communication) throws IOException {
		// Removed before closing, so a close failure still leaves it out of the list.
		ConnectionRegistry.connections.removeElement(communication);
		
		if (communication != null) {
			communication.close();
		}
	}
	
	protected static void closeIdle() throws IOException {
		Communication communication;
		// Iterates over a copy because closeConnection removes from the live vector during the
		// loop.
		Enumeration enumeration = ((Vector) connections.clone()).elements();
		
		while (enumeration.hasMoreElements()) {
			communication = (Communication) enumeration.nextElement();
			if (communication != null && communication.isExpired()) {
				ConnectionRegistry.closeConnection(communication);
			}
		}
	}
	
	private static void startReaper() {
		// A new thread is needed once the previous reaper has ended, which happens whenever the
		// list became empty.
		if (ConnectionRegistry.reaper == null || !ConnectionRegistry.reaper.isAlive()) {
			ConnectionRegistry.reaper = new IdleReaper(ConnectionRegistry.reapIntervalMillis);
			ConnectionRegistry.reaper.start();
		}
	}
	
	public static boolean isResolveHost() {
		return resolveHost;
	}

	public static boolean isUseProxy() {
		return useProxy;
	}

}
