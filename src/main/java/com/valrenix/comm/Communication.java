/*
 * Wraps one transport Connection together with its streams, status fields and an expiry token, so
 * that ConnectionManager can hand it out and later reap it. Each stream is taken from the link the
 * first time it is asked for and then kept in a field. Every getter wraps that kept stream in a
 * fresh 2048-byte buffer. close goes through ConnectionManager.close, which removes the object
 * from the shared list and then calls closeAll. closeAll shuts every kept stream before the link
 * itself. Access to the link and stream fields is synchronized on the instance.
 */
package com.valrenix.comm;

import com.valrenix.comm.transport.Connection;
import com.valrenix.comm.transport.InputConnection;
import com.valrenix.comm.transport.OutputConnection;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

public final class Communication {
	
	protected OutputStream output;
	
	protected InputStream input;
	
	protected InputStream errorInput;
	
	protected OutputStream logOutput;
	
	protected InputStream extraInput;
	
	protected InputStream extraInput2;
	
	protected Hashtable properties;
	
	protected String name;
	
	protected Connection link;
	
	protected int flags;
	
	protected int status;
	
	protected int code;
	
	protected int ident;
	
	private TimedToken timer;
	
	/**
	 * status, code and ident start at -1 until they are set; ident gets its value from
	 * ConnectionManager through setIdent.
	 */
	protected Communication(Connection connection, TimedToken timer) {
		this.properties = null;
		
		this.name = null;
		
		this.link = connection;
		
		this.flags = -1;
		
		this.status = -1;
		
		this.code = -1;
		
		this.ident = -1;
		
		this.timer = timer;
	}
	
	/**
	 * Builds an instance with no link and a token whose timeout is -1, so isExpired on that token
	 * stays false.
	 */
	private Communication() {
		this(null, new TimedToken());
	}
	
	protected final synchronized Object getHandle() {
		return (this.link == null ? null : this.link.getHandle());
	}
	
	/**
	 * Only an OutputConnection link can supply the stream. The underlying stream is fetched once
	 * and kept, but each call wraps it in a new buffer, so bytes written through one wrapper stay
	 * in that wrapper until it is flushed or fills.
	 */
	protected final synchronized OutputStream getOutputStream() {
		if (this.output == null && this.link instanceof OutputConnection) {
			this.output = ((OutputConnection) this.link).getOutputStream();
		}
		return new BufferedOutputStream(this.output, 2048);
	}
	
	/**
	 * Each call returns a new buffer over the same kept stream, so bytes one wrapper has already
	 * read ahead are not seen through another.
	 */
	protected final synchronized InputStream getInputStream() {
		if (this.input == null && this.link instanceof InputConnection) {
			this.input = ((InputConnection) this.link).getInputStream();
		}
		return new BufferedInputStream(this.input, 2048);
	}
	
	protected final synchronized InputStream getErrorStream() {
		if (this.errorInput == null && this.link instanceof InputConnection) {
			this.errorInput = ((InputConnection) this.link).getErrorStream();
		}
		return new BufferedInputStream(this.errorInput, 2048);
	}
	
	/**
	 * The first non-null stream passed in is the one kept; later calls change nothing until
	 * closeLogOutput clears the field.
	 */
	public final synchronized void setLogOutput(OutputStream output) {
		if (this.logOutput == null) {
			this.logOutput = output;
		}
	}
	
	/**
	 * Every close is tried even if an earlier one throws, and only the first IOException is
	 * remembered. It is rethrown after the link is closed, so one failing stream cannot keep the
	 * other streams or the link open.
	 */
	protected final synchronized void closeAll()
	throws IOException
	{
		IOException failure = null;
		try { this.closeLogOutput(); } catch (IOException e) { failure = e; }
		try { this.closeExtraInput(); } catch (IOException e) { if (failure == null) failure = e; }
		try { this.closeExtraInput2(); } catch (IOException e) { if (failure == null) failure = e; }
		try { this.closeOutput(); } catch (IOException e) { if (failure == null) failure = e; }
		try { this.closeInput(); } catch (IOException e) { if (failure == null) failure = e; }
		try { this.closeErrorInput(); } catch (IOException e) { if (failure == null) failure = e; }
		// The link goes last, after all its streams, and its close declares no exception.
		this.closeConnection();
		if (failure != null) {
			throw failure;
		}
	}
	
	private synchronized void closeConnection() {
		if (this.link != null) {
			this.link.close();
			this.link = null;
		}
	}
	
	/**
	 * Nulling the field after closing lets a later getOutputStream fetch a new stream from the
	 * link, as long as the link is still set.
	 */
	public final synchronized void closeOutput()
	throws IOException
	{
		if (this.output != null) {
			this.output.close();
			this.output = null;
		}
	}
	
	public final synchronized void closeInput()
	throws IOException
	{
		if (this.input != null) {
			this.input.close();
			this.input = null;
		}
	}
	
	private synchronized void closeErrorInput()
	throws IOException
	{
		if (this.errorInput != null) {
			this.errorInput.close();
			this.errorInput = null;
		}
	}
	
	private synchronized void closeLogOutput()
	throws IOException
	{
		if (this.logOutput != null) {
			this.logOutput.close();
			this.logOutput = null;
		}
	}
	
	private synchronized void closeExtraInput()
	throws IOException
	{
		if (this.extraInput != null) {
			this.extraInput.close();
			this.extraInput = null;
		}
	}
	
	private synchronized void closeExtraInput2()
	throws IOException
	{
		if (this.extraInput2 != null) {
			this.extraInput2.close();
			this.extraInput2 = null;
		}
	}
	
	/**
	 * Removes this object from the manager's list and closes everything it holds. The token is
	 * dropped only if that returns normally, and after that isExpired reports true.
	 */
	public final synchronized void close()
	throws IOException
	{
		ConnectionManager.close(this);
		
		this.timer = null;
	}
	
	/**
	 * The token is read once into a local, so a concurrent close cannot null it between the check
	 * and the call.
	 */
	public final boolean isExpired() {
		TimedToken t = timer;
		return t == null || t.isExpired();
	}
	
	public final int getStatus() {
		return this.status;
	}
	
	public final int getCode() {
		return this.code;
	}
	
	protected final void setIdent(int i) {
		this.ident = i;
	}
	
	/**
	 * Null fields print as ffffffff, which is the hex of -1.
	 */
	public final synchronized String toString() {
		return "Communication: connection="
				+ Integer.toHexString(this.link == null ? -1 : this.link.hashCode())
				+ ",output="
				+ Integer.toHexString(this.output == null ? -1 : this.output.hashCode())
				+ ",input="
				+ Integer.toHexString(this.input == null ? -1 : this.input.hashCode())
				+ ",ident="
				+ Integer.toHexString(this.ident)
				+ (timer != null ? "," + timer.toString() : "");
	}

}
