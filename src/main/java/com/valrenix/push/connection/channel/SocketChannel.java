/*
 * Wraps a connected socket and hands out its output and input streams, each fetched on first
 * request and cached. Stream failures are swallowed and give null, so the next call retries. close
 * closes the socket, which also closes both streams. Errors are ignored and the cached fields are
 * not cleared.
 */
package com.valrenix.push.connection.channel;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class SocketChannel implements DuplexChannel {
	private OutputStream output;
	private InputStream input;
	private boolean closed;
	private Socket socket;
	
	public SocketChannel(Socket socket) {
		this.output = null;
		this.input = null;
		this.closed = false;
		// May be null, in which case both streams stay null.
		this.socket = socket;
	}
	
	@Override
	public final synchronized Object getUnderlying() {
		return this.socket;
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
			if (this.socket != null) {
				output = this.socket.getOutputStream();
			}
		} catch (Exception exc) {
		}
		
		return output;
	}
	
	private synchronized InputStream createInputStream() {
		InputStream input = null;
		
		try {
			if (this.socket != null) {
				input = this.socket.getInputStream();
			}
		} catch (Exception exc) {
		}
		
		return input;
	}
	
	@Override
	public final synchronized void close() {
		try {
			if (this.socket != null) {
				this.socket.close();
			}
		} catch (Exception exc) {
		}
	}
}
