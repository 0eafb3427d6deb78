/*
 * Adapts an HttpURLConnection to DuplexConnection. Each stream is fetched from the connection the
 * first time it is asked for and then kept. If the fetch throws, null is returned and nothing is
 * kept, so the next call tries again. close calls disconnect but leaves the kept streams in their
 * fields.
 */
package com.valrenix.comm.transport;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public final class HttpConnection implements DuplexConnection {
	
	private OutputStream output;
	
	private InputStream input;
	
	private InputStream errorInput;
	
	private boolean closed;
	
	private HttpURLConnection connection;
	
	public HttpConnection(URLConnection connection) {
		this.closed = false;
		
		// Any other URLConnection, or null, leaves connection null, and then every stream getter
		// returns null.
		if ((connection instanceof HttpURLConnection) || (connection instanceof HttpsURLConnection)) {
			this.connection = (HttpURLConnection) connection;
		}
	}
	
	public final synchronized Object getHandle() {
		return this.connection;
	}
	
	public final synchronized OutputStream getOutputStream() {
		if (this.output == null) {
			this.output = createOutputStream();
		}
		return this.output;
	}
	
	public final synchronized InputStream getInputStream() {
		if (this.input == null) {
			this.input = createInputStream();
		}
		return this.input;
	}
	
	/**
	 * HttpURLConnection gives an error stream only after the server has answered with an error
	 * status. A null result is not kept, so a later call can still pick it up.
	 */
	public final synchronized InputStream getErrorStream() {
		if (this.errorInput == null) {
			this.errorInput = createErrorStream();
		}
		return this.errorInput;
	}
	
	private synchronized OutputStream createOutputStream() {
		OutputStream output = null;
		if (this.connection != null) {
			try {
				output = this.connection.getOutputStream();
			} catch (Exception e) { ; }
		}
		return output;
	}
	
	private synchronized InputStream createInputStream() {
		InputStream input = null;
		if (this.connection != null) {
			try {
				input = connection.getInputStream();
			} catch (Exception e) { ; }
		}
		return input;
	}
	
	private synchronized InputStream createErrorStream() {
		InputStream errorInput = null;
		if (this.connection != null) {
			try {
				errorInput = this.connection.getErrorStream();
			} catch (Exception e) { ; }
		}
		return errorInput;
	}
	
	public final synchronized void close() {
		if (this.connection != null) {
			this.connection.disconnect();
		}
	}

}
