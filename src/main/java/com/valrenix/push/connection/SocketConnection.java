/*
 * Reads and writes raw bytes over a Communication obtained from ConnectionBase. Each I/O method
 * first calls getInput or getOutput so the stream is opened, then works on the Communication's
 * cached raw stream fields. Failures are printed, disconnect the connection and give null or
 * false. disconnect closes input, then output, before handing off to the base class.
 */
package com.valrenix.push.connection;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Socket connection implementation class.
 *
 */
public class SocketConnection extends ConnectionBase {
	protected static int defaultTimeoutMillis = 20000;
	
	protected int state;
	
	public SocketConnection() {
		super("socket");
		
		this.timeoutMillis = defaultTimeoutMillis;
		this.state = 0;
	}

	public SocketConnection(String url, String params) {
		super(url, params, (byte) 0);
		
		this.timeoutMillis = defaultTimeoutMillis;
		this.state = 0;
	}
	
	/**
	 * Passed to getStream by openStream. It is -1 here and can be overridden, since it is not
	 * final.
	 */
	protected synchronized int getStreamIndex() {
		return -1;
	}
	
	public final synchronized InputStream getInput() {
		// Its result is discarded. The rest of the method uses the inherited communication field.
		super.getCommunication();
		
		if (this.communication != null) {
			try {
				return this.communication.getInputStream();
			} catch (Exception exc) {
				System.out.println(exc.getMessage());
			}
		}
		
		return null;
	}
	
	public final synchronized OutputStream getOutput() {	
		super.getCommunication();
		
		if (this.communication != null) {
			try {
				return this.communication.getOutputStream();
			} catch (Exception exc) {
				System.out.println(exc.getMessage());
			}
		}
		
		return null;
	}

	public final synchronized void closeInput() {
		try {
			if (this.communication != null) {
				this.communication.closeInput();
			}
		} catch (Exception exc) {
			System.out.println(exc.getMessage());
		}
	}
	
	public final synchronized void closeOutput() {
		try {
			if (this.communication != null) {
				this.communication.closeOutput();
			}
		} catch (Exception exc) {
			System.out.println(exc.getMessage());
		}
	}
	
	@Override
	public final synchronized Communication getCommunication() {
		// Routes through getStream with this class's stream index.
		return this.openStream();
	}	

	private synchronized Communication openStream() {
		return super.getStream(this.getStreamIndex());
	}
	
	public final synchronized Communication getStreamById(int index) {
		return super.getStream(index);
	}
	
	@Override
	public final synchronized void disconnect() {
		// Both closes swallow their own errors, so the base disconnect still runs.
		this.closeInput();
		this.closeOutput();
		
		super.disconnect();
	}
	
	public final synchronized String readString() {
		byte[] bytes = this.readBytes();
		
		// Decoded with the platform default charset.
		return bytes == null ? null : new String(bytes);
	}
	
	public final synchronized byte[] readBytes() {
		// Called to open the raw input. The buffered wrapper it returns is not used; reads go to
		// communication.input directly.
		getInput();
		
		if (this.communication != null && this.communication.input != null) {
			try {
				byte data[] = new byte[2048];
				
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				int nRead = 0;
				// Reset so bytesRead covers only this call. For example, chunks of 2048, 2048 and
				// 904 bytes leave it at 5000.
				this.communication.bytesRead = 0;
				
				// Reads until end of stream, so this blocks until the peer closes or a socket
				// timeout fires.
				while (true) {
					nRead = this.communication.input.read(data);
					
					if (nRead == -1) {
						break;
					}
					
					buffer.write(data, 0, nRead);
					
					this.communication.bytesRead += nRead;
					
					buffer.size();
				}
				
				// An empty result counts as a failure: the connection is disconnected and null is
				// returned.
				if (buffer.size() == 0) {
					throw new Exception();
				}
				
				return buffer.toByteArray();
			} catch (Exception exc) {
				this.disconnect();
				System.out.println(exc.getMessage());
			}
		}
		
		return null;
	}
	
	public final synchronized boolean writeBytes(byte[] buffer) {
		getOutput();
		
		// A null or empty buffer returns false without writing or disconnecting.
		if (this.communication != null && this.communication.output != null && buffer != null && buffer.length > 0) {
			try {
				this.communication.output.write(buffer);
				// Writes to the raw stream directly and flushes, so nothing waits in a wrapper
				// buffer.
				this.communication.output.flush();
				
				return true;
			} catch (Exception exc) {
				this.disconnect();
				System.out.println(exc.getMessage());
			}
		}
		
		return false;
	}
	
	/**
	 * Copies input to the given output until end of stream, flushing each chunk. The target is
	 * left open.
	 */
	private synchronized void pipeTo(OutputStream output) {
		this.getInput();
		
		if (output != null && this.communication != null && this.communication.input != null) {
			try {
				byte data[] = new byte[2048];
				int nRead = 0;
				this.communication.bytesRead = 0;
				
				while (true) {
					nRead = this.communication.input.read(data);
					
					if (nRead == -1) {
						break;
					}
					
					output.write(data, 0, nRead);
					output.flush();
					
					this.communication.bytesRead += nRead;
				}
			} catch (Exception exc) {
				this.disconnect();
				System.out.println(exc.getMessage());
			}
		}
	}
	
	public final synchronized void forwardToOutput() {
		// Does nothing unless setSecondaryOutput stored a target.
		if (this.communication != null && this.communication.secondaryOutput != null) {
			this.pipeTo(this.communication.secondaryOutput);
		}
	}
}
