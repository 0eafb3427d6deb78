/*
 * Builds a transport for a name by looking at how the name starts. Names beginning with http give
 * an HttpConnection, ftp gives a RawSocketConnection, socket gives a SocketConnection, and
 * anything else, or null, gives null. The static block runs once when the class loads and sets
 * process-wide networking properties: no HTTP keep-alive, DNS cache times, and a default TLS
 * socket factory built on CustomTrustManager for HttpsURLConnection. Host names may be turned into
 * addresses first, and HTTP may use a proxy, as ConnectionManager's flags decide. A failed connect
 * is printed, and a transport is still returned.
 */
package com.valrenix.comm.transport;

import com.valrenix.comm.ConnectionManager;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.security.Security;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public final class ConnectionFactory {
	
	static {
		// These settings are process-wide: they affect every URLConnection in the process, not
		// only the ones built here.
		System.setProperty("http.keepAlive", "false");
		System.setProperty("http.maxConnections", "15");
		
		Security.setProperty("networkaddress.cache.ttl", "600");
		Security.setProperty("networkaddress.cache.negative.ttl", "10");
		
		try {
			// If the TLS setup throws, the stack trace is printed and the platform's default HTTPS
			// socket factory stays in place.
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, new TrustManager[] {
					new CustomTrustManager()
			}, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		HttpURLConnection.setFollowRedirects(true);
	}

    public static Connection create(String string) {
        if (string != null) {
	        	if (string.startsWith("http") || string.startsWith("https")) {
	        		return createHttp(string);
	        	} else if (string.startsWith("ftp")) {
	        		return createFtp(string);
	        	} else if (string.startsWith("socket")) {
	        		return createSocket(string);
	        	}
        }
        return null;
    }

    // mode: 0 read, 1 write, 2 read and write
    public static Connection create(String string, int mode, boolean timeouts) {
        if (string != null) {
	        	if (string.startsWith("http") || string.startsWith("https")) {
	        		Connection connection = createHttp(string);
	        		
	        		// The handle is an HttpURLConnection or null, since HttpConnection keeps
	        		// nothing else. Mode 2 sets both doInput and doOutput; any other value besides
	        		// 0 and 1 sets neither.
	        		URLConnection urlConnection = (URLConnection) connection.getHandle();
			    	if (urlConnection != null) {
			    		if (mode == 0 || mode == 2) {
			    			urlConnection.setDoInput(true);
			    		}
			    		if (mode == 1 || mode == 2) {
			    			urlConnection.setDoOutput(true);
			    		}
			    	}
			    	
			    	urlConnection = (URLConnection) connection.getHandle();
			    	if (urlConnection != null && timeouts) {
			    		// Values are in milliseconds, 5 s to connect and 15 s per read, and are
			    		// set only when the caller asked for timeouts.
			    		urlConnection.setConnectTimeout(5000);
			    		urlConnection.setReadTimeout(15000);
			    	}
			    	
			    	return connection;
	        	} else if (string.startsWith("ftp")) {
	        		return createFtpWithTimeout(string, timeouts);
	        	} else if (string.startsWith("socket")) {
	        		return createSocketWithTimeout(string, timeouts);
	        	}
        }
        return null;
    }
    
	private static Connection createFtp(String url) {
		Socket socket = null;
		try {
			URL url2 = new URL(url);
			
			final String host = url2.getHost();
			String hostname;
			// With resolving on, the host is looked up once and its numeric address is used.
			// getByName throws rather than returning null when the lookup fails, so that case ends
			// up in the catch.
			if (ConnectionManager.isResolveHostnames()) {
				InetAddress inetAddress = InetAddress.getByName(host);
				if (inetAddress != null) {
					hostname = inetAddress.getHostAddress();
				} else {
					hostname = host;
				}
			} else {
				hostname = host;
			}
			
			// Without an explicit port the URL's default port is used, e.g. 21 for an ftp URL.
			socket = new Socket(hostname, url2.getPort() != -1 ? url2.getPort() : url2.getDefaultPort());
			socket.setKeepAlive(true);
			socket.setTcpNoDelay(true);
		} catch (Exception post) {
			post.printStackTrace();
		}
		return new RawSocketConnection(socket);
	}
	
	private static Connection createFtpWithTimeout(String url, boolean timeouts) {
		Connection connection = createFtp(url);
		Socket socket = (Socket) connection.getHandle();
		if (socket != null && timeouts) {
			try {
				// A 10 s read timeout on the socket, set only when asked for.
				socket.setSoTimeout(10000);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return connection;
	}
	
    private static Connection createHttp(String url) {
		URLConnection connection = null;
		try {
			URL url2 = new URL(url);
			
			if (ConnectionManager.isResolveHostnames()) {
				InetAddress inetAddress = InetAddress.getByName(url2.getHost());
				if (inetAddress != null) {
					// Rebuilding the URL with the numeric address keeps the protocol, port, path
					// and query; the port stays -1 when it was absent, so the default port still
					// applies.
					url2 = new URL(url2.getProtocol(), inetAddress.getHostAddress(), url2.getPort(), url2.getFile());
				}
			}

			if (!ConnectionManager.isUseProxy()) {
				connection = url2.openConnection();
				// Caching is turned off both as the default for later connections and for this
				// one.
				connection.setDefaultUseCaches(false);
				connection.setUseCaches(false);
			} else {
				// The proxy address is built from the URL's own host and port.
				SocketAddress socketAddress = new InetSocketAddress(url2.getHost(), url2.getPort());
				Proxy proxy = new Proxy(Proxy.Type.HTTP, socketAddress);
				connection = url2.openConnection(proxy);
				return new HttpConnection(connection);
			}
		} catch (Exception post) {
			post.printStackTrace();
		}
		return new HttpConnection(connection);
    }
    
	private static Connection createSocket(String url) {
		Socket socket = null;
		try {
			URL url2 = new URL(url);
			
			final String host = url2.getHost();
			String hostname;
			if (ConnectionManager.isResolveHostnames()) {
				InetAddress inetAddress = InetAddress.getByName(host);
				if (inetAddress != null) {
					hostname = inetAddress.getHostAddress();
				} else {
					hostname = host;
				}
			} else {
				hostname = host;
			}
			
			// Unlike ftp there is no default port here, so the URL must carry one; keep-alive is
			// off for these sockets.
			socket = new Socket(hostname, url2.getPort());
			socket.setKeepAlive(false);
			socket.setTcpNoDelay(true);
		} catch (Exception post) {
			post.printStackTrace();
		}
		return new SocketConnection(socket);
	}
	
	private static Connection createSocketWithTimeout(String url, boolean timeouts) {
		Connection connection = createSocket(url);
		Socket socket = (Socket) connection.getHandle();
		if (socket != null && timeouts) {
			try {
				// A 10 s read timeout, set only when the caller asked for timeouts.
				socket.setSoTimeout(10000);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return connection;
	}

}
