/*
 * Wraps an HTTP URL connection and hands out its request and response streams. Each stream is
 * fetched on first request and cached. A failure is swallowed and gives null, and because the
 * cache stays null the next call tries again. Under HttpURLConnection rules, the request body must
 * be written before the input stream is requested. close disconnects the connection but does not
 * clear the cached streams.
 */
package com.valrenix.push.connection.channel;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public final class HttpChannel implements DuplexChannel {
	private OutputStream output;
	private InputStream input;
	private boolean closed;
	private HttpURLConnection connection;
	
	public HttpChannel(URLConnection connection) {
		this.output = null;
		this.input = null;
		this.closed = false;
		
		// Any other connection type leaves connection null, so both streams come back null and
		// close does nothing.
		if (connection instanceof HttpURLConnection || connection instanceof HttpsURLConnection) {
			this.connection = (HttpURLConnection) connection;
		}
	}
	
	@Override
	public final synchronized Object getUnderlying() {
		return this.connection;
	}
	
	@Override
	public final synchronized OutputStream openOutputStream() {
		if (this.output == null) {
			this.output = this.createOutputStream();
		}
		
		return this.output;
	}
	
	@Override
	public final synchronized InputStream openInputStream() {
		if (this.input == null) {
			this.input = this.createInputStream();
		}
		
		return this.input;
	}
	
	private synchronized OutputStream createOutputStream() {
		OutputStream output = null;
		
		try {
			if (this.connection != null) {
				output = this.connection.getOutputStream();
			}
		} catch (Exception exc) {
		}
		
		return output;
	}
	
	private synchronized InputStream createInputStream() {
		InputStream input = null;
		
		try {
			if (this.connection != null) {
				// This sends the request and waits for the response. Error status codes throw here
				// and so come back as null.
				input = this.connection.getInputStream();
			}
		} catch (Exception exc) {
		}
		
		return input;
	}
	
	@Override
	public final synchronized void close() {
		if (this.connection != null) {
			this.connection.disconnect();
		}
	}
}
