/*
 * Turns a URL string into an HTTP or socket Channel, or null when the scheme is unsupported or
 * opening fails. Loading the class first changes JVM-wide networking settings. createChannel picks
 * the channel type by prefix. createChannelWithMode does the same, then sets read or write use and
 * optional timeouts on the result. Host resolution and proxy use follow flags read from
 * ConnectionRegistry.
 */
package com.valrenix.push.connection.channel;

import com.valrenix.push.connection.ConnectionRegistry;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.security.Security;

public final class ChannelFactory {
	static {
	    // Class loading disables HTTP keep-alive and sets the keep-alive pool size to 15 for the
	    // whole JVM.
	    System.setProperty("http.keepAlive", "false");
	    System.setProperty("http.maxConnections", "15");
	    
		// DNS results are cached for 600 seconds and lookup failures for 10 seconds, process-wide.
		Security.setProperty("networkaddress.cache.ttl" , "600");
        Security.setProperty("networkaddress.cache.negative.ttl" , "10");
        
        // Redirect following is a static default that affects every HttpURLConnection created
        // afterwards.
        HttpURLConnection.setFollowRedirects(true);
	}
	
	public static Channel createChannel(final String url) {
		if (url == null) return null;
		
		// Prefixes are case-sensitive. Any url starting with "http", including "https", goes to
		// HTTP, and names such as "sms" or "file" give null.
		if (url.startsWith("http") || url.startsWith("https")) {
			return ChannelFactory.createHttpChannel(url);
		} else if (url.startsWith("socket")) {
			return ChannelFactory.createSocketChannel(url);
		}
		
		return null;
	}
	
	public static Channel createChannelWithMode(final String url, final int mode, final boolean timeout) {
		if (url == null) return null;
		
		
		if (url.startsWith("http") || url.startsWith("https")) {
			Channel channel = ChannelFactory.createHttpChannel(url);
			// createHttpChannel returns null when the connection cannot be opened.
			if (channel == null) return null;
			URLConnection connection = (URLConnection) channel.getUnderlying();
			
			// mode: 0 = read, 1 = write, 2 = read and write
			if (connection != null) {
				// These flags must be set before the connection connects; createHttpChannel only
				// opens it, so that holds here. A mode outside 0 to 2 leaves URLConnection's
				// defaults, which read but do not write.
				if (mode == 0 || mode == 2) {
					connection.setDoInput(true);
				}
				if (mode == 1 || mode == 2) {
					connection.setDoOutput(true);
				}
			}
			
			connection = (URLConnection) channel.getUnderlying();
			
			if (connection != null && timeout) {
				// Allows 5 seconds to connect and 30 seconds per blocking read.
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(30000);
			}
			
			return channel;
		} else if (url.startsWith("socket")) {
			return ChannelFactory.createSocketChannelWithTimeout(url, timeout);
		}
		
		return null;
	}

	private static Channel createHttpChannel(final String url) {
		URLConnection connection = null;
		
		try {
			URL base = new URL(url);
			URL proxy = base;
			InetAddress address;
			InetSocketAddress socketAddress;
			Proxy conn_proxy;
					
			if (ConnectionRegistry.isResolveHost()) {
				address = InetAddress.getByName(base.getHost());

				if (address != null) {
					proxy = new URL(base.getProtocol(), address.getHostAddress(), base.getPort(), base.getFile());
				}
			}

			if (ConnectionRegistry.isUseProxy()) {
				// The proxy address is taken from the same, possibly resolved, URL's host and
				// port.
				socketAddress = new InetSocketAddress(proxy.getHost(), proxy.getPort());

				conn_proxy = new Proxy(Proxy.Type.HTTP, socketAddress);
				connection = proxy.openConnection(conn_proxy);
					
				// This branch returns before the cache settings below, so those apply only to
				// direct connections.
				return new HttpChannel(connection);
			}
			
			// openConnection does not connect; that happens on the first stream request in
			// HttpChannel.
			connection = proxy.openConnection();
			connection.setDefaultUseCaches(false);
			connection.setUseCaches(false);
		} catch (Exception exc) {
			exc.printStackTrace();
			return null;
		}
		
		return new HttpChannel(connection);
	}

	private static Channel createSocketChannel(final String url) {
		Socket socket = null;
		
		// A failure gives null.
		try {
			URI base = new URI(url);
			String host = base.getHost(), address;
			
			if (ConnectionRegistry.isResolveHost()) {
				InetAddress addr = InetAddress.getByName(base.getHost());
				
				address = addr == null ? host : addr.getHostAddress();
			} else {
				address = host;
			}
			
			// This constructor connects at once, so an unreachable host fails here and gives null.
			socket = new Socket(address, base.getPort());
			
			socket.setKeepAlive(false);
			// Nagle's algorithm is off, so small writes go out without waiting to be batched.
			socket.setTcpNoDelay(true);
		} catch (Exception exc) {
			exc.printStackTrace();
			return null;
		}
		
		return new SocketChannel(socket);
	}
	
	private static Channel createSocketChannelWithTimeout(final String url, final boolean timeout) {
		Channel socket = ChannelFactory.createSocketChannel(url);
		// The cast holds because createSocketChannel returns a SocketChannel or null.
		if (socket == null) return null;
		Socket handle = (Socket) socket.getUnderlying();
		
		if (handle != null && timeout) {
			try {
				// Each blocking read then gives up after 20 seconds with a timeout exception. If
				// setting it fails, the channel is still returned without it.
				handle.setSoTimeout(20000);
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
		
		return socket;
	}
}
