/*
 * Adapts a plain Socket, which may be null, to DuplexConnection for ftp names. Input and output
 * come from the socket on first request and are kept once they are non-null; a failed fetch
 * returns null. getErrorStream returns null in every case. close shuts the socket and ignores any
 * error.
 */
package com.valrenix.comm.transport;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class RawSocketConnection implements DuplexConnection {
	
	private OutputStream output;
	
	private InputStream input;
	
	private InputStream errorInput;
	
	private Socket socket;
	
	public RawSocketConnection(Socket socket) {
		this.socket = socket;
	}
	
	public final synchronized InputStream getInputStream() {
		if (this.input == null) {
			this.input = createInputStream();
		}
		return this.input;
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
	
	public final synchronized InputStream getErrorStream() {
		if (this.errorInput == null) {
			this.errorInput = createErrorStream();
		}
		return null;
	}
	
	private synchronized InputStream createErrorStream() {
		return null;
	}
	
	public final synchronized Object getHandle() {
		return this.socket;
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
	
	/**
	 * Closing a socket also closes the streams taken from it, so streams handed out earlier stop
	 * working after this call.
	 */
	public final synchronized void close() {
		if (this.socket != null) {
			try {
				socket.close();
			} catch (Exception e) { ; }
		}
	}
	
	public final synchronized OutputStream getOutputStream() {
		if (this.output == null) {
			this.output = createOutputStream();
		}
		return this.output;
	}

}
