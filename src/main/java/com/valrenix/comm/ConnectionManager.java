/*
 * Keeps a process-wide list of open Communication objects, capped at maxConnections, and one
 * background ReaperThread that closes the expired ones. Each open first sweeps out expired
 * entries. It then builds the transport through ConnectionFactory and the token through
 * TimedToken, adds the result to the list, and starts the reaper if it is not running. closeIdle
 * walks a copy of the list, so entries can be removed in the middle of the loop.
 */
package com.valrenix.comm;

import com.valrenix.comm.transport.ConnectionFactory;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public final class ConnectionManager {
	
	static final Vector connections;
	
	private static Thread reaper;
	
	protected static long reapInterval;
	
	protected static long connectTimeout;
	
	protected static int maxConnections;
	
	protected static boolean resolveHostnames;
	
	protected static boolean useProxy;
	
	public static final String[] PROTOCOL_NAMES;
	
	static {
		
		connections = new Vector();
		
		reaper = null;
		
		reapInterval = 1000;
		
		connectTimeout = 15000;
		
		maxConnections = 100;
		
		resolveHostnames = false;
		
		useProxy = false;
		
		PROTOCOL_NAMES = new String[] {
				"sms",
				"cms",
				"mms",
				
				"file",
				"ftp",
				
				"http",
				"https",
				
				"socket",
				"datagram"
		};
	}
	
	/**
	 * Errors from the sweep are dropped, so a stale entry that fails to close cannot block a new
	 * open; the limit then counts what is left. The ident is the list size after adding, e.g. the
	 * third live entry gets 3, so idents can repeat after removals.
	 */
	protected static Communication open(String name, long timeout)
	throws IOException
	{
		Communication connection;
		
		try {
			ConnectionManager.closeIdle();
		} catch (IOException e) { ; }
		
		if (connections.size() >= maxConnections) {
			throw new IOException("Connections limit exceeded: " + connections.size());
		}
		
		connection = new Communication(ConnectionFactory.create(name), TimedToken.create(name, timeout));
		
		connections.addElement(connection);
		
		connection.setIdent(connections.size());
		
		startReaper();
		
		return connection;
	}
	
	/**
	 * Works like the other open but passes mode to both the factory and the token, and asks the
	 * factory for timeouts only when timeout is zero or more.
	 */
	protected static Communication open(String name, int mode, long timeout)
	throws IOException
	{
		Communication connection;
		
		try {
			ConnectionManager.closeIdle();
		} catch (IOException e) { ; }
		
		if (connections.size() >= ConnectionManager.maxConnections) {
			throw new IOException("Connections limit exceeded: " + connections.size());
		}
		
		connection = new Communication(ConnectionFactory.create(name, mode, timeout >= 0), TimedToken.create(name, mode, timeout));
		
		connections.addElement(connection);
		
		connection.setIdent(connections.size());
		
		startReaper();
		
		return connection;
	}
	
	/**
	 * Removal comes first, so the entry leaves the list even if closing its streams throws.
	 */
	protected static void close(Communication communication)
	throws IOException
	{
		connections.removeElement(communication);
		
		if (communication != null) {
			communication.closeAll();
		}
	}
	
	/**
	 * An IOException from one close ends the sweep, leaving later expired entries for the next
	 * pass.
	 */
	protected static void closeIdle()
	throws IOException
	{
		for (Enumeration elements = ((Vector) connections.clone()).elements(); elements.hasMoreElements(); ) {
			Communication communication = (Communication) elements.nextElement();
			
			if (communication != null
					&& communication.isExpired())
			{
				close(communication);
			}
		}
	}
	
	/**
	 * A reaper ends by itself once the list is empty, so a new thread takes its place whenever the
	 * old one is no longer alive.
	 */
	private static void startReaper() {
		if (reaper == null || !reaper.isAlive()) {
			reaper = new ReaperThread(reapInterval);
			
			reaper.start();
		}
	}
	
	public static boolean isResolveHostnames() {
		return resolveHostnames;
	}
	
	public static boolean isUseProxy() {
		return useProxy;
	}

}
