/*
 * Adapts a Socket for socket names to DuplexConnection. Streams come from the socket on first use
 * and are kept once they are non-null. createErrorStream always returns null, so the error stream
 * is always null. close shuts the socket and ignores any error.
 */
package com.valrenix.comm.transport;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class SocketConnection implements DuplexConnection {
	
	private OutputStream output;
	
	private InputStream input;
	
	private InputStream errorInput;
	
	private boolean closed;
	
	private Socket socket;
	
	public SocketConnection(Socket socket) {
		this.closed = false;
		
		this.socket = socket;
	}
	
	public final synchronized Object getHandle() {
		return this.socket;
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
	
	public final synchronized InputStream getErrorStream() {
		if (this.errorInput == null) {
			this.errorInput = createErrorStream();
		}
		return this.errorInput;
	}
	
	private synchronized OutputStream createOutputStream() {
		OutputStream output = null;
		if (this.socket != null) {
			try {
				output = this.socket.getOutputStream();
			} catch (Exception e) { ; }
		}
		return output;
	}
	
	private synchronized InputStream createInputStream() {
		InputStream input = null;
		if (this.socket != null) {
			try {
				input = this.socket.getInputStream();
			} catch (Exception e) { ; }
		}
		return input;
	}
	
	private synchronized InputStream createErrorStream() {
		return null;
	}
	
	/**
	 * A null socket, left by a failed connect in the factory, makes this do nothing.
	 */
	public final synchronized void close() {
		if (this.socket != null) {
			try {
				socket.close();
			} catch (Exception e) { ; }
		}
	}

}
