/*
 * Holds one open channel and the streams taken from it, along with counters and a timed ticket
 * that decides expiry. ConnectionRegistry wraps a channel from ChannelFactory in an instance,
 * assigns an identifier and later closes expired ones. SocketConnection reads and writes through
 * the cached streams. Streams are opened lazily from the channel on first request and then cached.
 * The stream and close methods are synchronized on the instance, so opening and closing don't
 * interleave. After disconnect the ticket is null, so isExpired reports true.
 */
package com.valrenix.push.connection;

import com.valrenix.push.connection.channel.Channel;
import com.valrenix.push.connection.channel.InputChannel;
import com.valrenix.push.connection.channel.OutputChannel;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * Encapsulates connection information and exposes base connection methods.
 *
 */
public final class Communication {
	/**
	 * Raw streams cached from the channel. The getters wrap these in buffers, but the fields keep
	 * the unbuffered stream that close later closes.
	 */
	protected OutputStream output;
	protected InputStream input;
	/**
	 * Extra streams that close also shuts. Only secondaryOutput has a setter here, and
	 * SocketConnection uses it as the target of forwardToOutput.
	 */
	protected InputStream secondaryInput;
	protected OutputStream secondaryOutput;
	protected InputStream tertiaryInput;
	protected InputStream quaternaryInput;
	
	protected Hashtable properties;
	protected String name;
	/**
	 * Counters start at -1 to mean not yet counted. SocketConnection resets bytesRead to 0 at the
	 * start of each read and adds every chunk to it.
	 */
	protected int readCount;
	protected int writeCount;
	protected int bytesRead;
	/**
	 * Set by ConnectionRegistry to the list size right after adding, so it is 1-based when
	 * assigned. It can repeat: with 3 entries, one removed, the next added also gets 3.
	 */
	protected int identifier;
	protected Channel channel;
	
	/**
	 * Expiry rule for this connection. disconnect sets it to null, which isExpired treats as
	 * expired.
	 */
	private TimedEntry ticket;
	
	protected Communication(Channel channel, TimedEntry ticket) {
		this.properties = null;
		this.name = null;
		this.readCount = -1;
		this.writeCount = -1;
		this.bytesRead = -1;
		this.identifier = -1;
		this.channel = channel;
		this.ticket = ticket;
	}
	
	/**
	 * Builds an instance with no channel and a default ticket whose time is -1, so it never
	 * expires.
	 */
	private Communication() {
		this(null, new TimedEntry());
	}
	
	/**
	 * Returns the raw socket or URL connection behind the channel, or null once releaseChannel has
	 * run.
	 */
	protected final synchronized Object getHandle() {
		return this.channel == null ? null : this.channel.getUnderlying();
	}
	
	/**
	 * Opens the channel's output stream only on the first call, and only if the channel can write.
	 * Each call returns a new 2048-byte buffer around the same cached stream. Data written through
	 * one wrapper reaches the channel only when that wrapper is flushed or closed.
	 */
	protected final synchronized OutputStream getOutputStream() {
		if (this.output == null && this.channel instanceof OutputChannel) {
			this.output = ((OutputChannel) this.channel).openOutputStream();
		}
		
		return new BufferedOutputStream(this.output, 2048);
	}
	
	/**
	 * Same caching as getOutputStream, for input. Each wrapper reads ahead on its own, so reading
	 * through two wrappers of one stream can split the data between them.
	 */
	protected final synchronized InputStream getInputStream() {
		if (this.input == null && this.channel instanceof InputChannel) {
			this.input = ((InputChannel) this.channel).openInputStream();
		}
		
		return new BufferedInputStream(this.input, 2048);
	}
	
	/**
	 * Keeps only the first non-null stream. Later calls are ignored until close clears the field.
	 */
	public final synchronized void setSecondaryOutput(OutputStream output) {
		if (this.secondaryOutput == null) {
			this.secondaryOutput = output;
		}
	}
	
	/**
	 * Streams close first and the channel closes last. If one close throws, the remaining
	 * streams and the channel are still closed and the first exception then propagates.
	 */
	protected final synchronized void close() throws IOException {
		IOException failure = null;
		try { this.closeSecondaryOutput(); } catch (IOException e) { failure = e; }
		try { this.closeTertiaryInput(); } catch (IOException e) { if (failure == null) failure = e; }
		try { this.closeQuaternaryInput(); } catch (IOException e) { if (failure == null) failure = e; }
		try { this.closeOutput(); } catch (IOException e) { if (failure == null) failure = e; }
		try { this.closeInput(); } catch (IOException e) { if (failure == null) failure = e; }
		try { this.closeSecondaryInput(); } catch (IOException e) { if (failure == null) failure = e; }
		// The channel is released after all streams and outside the try blocks. It is then nulled,
		// so a second close does nothing to it.
		this.releaseChannel();
		if (failure != null) {
			throw failure;
		}
	}
	
	private synchronized void releaseChannel() {
		if (this.channel != null) {
			this.channel.close();
			this.channel = null;
		}
	}
	
	/**
	 * Nulls the field after closing, so a later getOutputStream call asks the channel again.
	 */
	public final synchronized void closeOutput() throws IOException {
		if (this.output != null) {
			this.output.close();
			this.output = null;
		}
	}
	
	public final synchronized void closeInput() throws IOException {
		if (this.input != null) {
			this.input.close();
			this.input = null;
		}
	}
	
	/**
	 * The private closers below follow the same close-then-null pattern and run only from close.
	 */
	private synchronized void closeSecondaryInput() throws IOException {
		if (this.secondaryInput != null) {
			this.secondaryInput.close();
			this.secondaryInput = null;
		}
	}
	
	private synchronized void closeSecondaryOutput() throws IOException {
		if (this.secondaryOutput != null) {
			this.secondaryOutput.close();
			this.secondaryOutput = null;
		}
	}
	
	private synchronized void closeTertiaryInput() throws IOException {
		if (this.tertiaryInput != null) {
			this.tertiaryInput.close();
			this.tertiaryInput = null;
		}
	}

	private synchronized void closeQuaternaryInput() throws IOException {
		if (this.quaternaryInput != null) {
			this.quaternaryInput.close();
			this.quaternaryInput = null;
		}
	}
	
	/**
	 * Removes this instance from the registry and closes it there, then drops the ticket so
	 * isExpired turns true. If closing throws, the ticket is kept, because the exception leaves
	 * before the assignment.
	 */
	public final synchronized void disconnect() throws IOException {
		ConnectionRegistry.closeConnection(this);
		this.ticket = null;
	}

	public final boolean isExpired() {
		return this.ticket == null || this.ticket.isExpired();
	}
	
	public final int getReadCount() {
		return this.readCount;
	}
	
	public final int getWriteCount() {
		return this.writeCount;
	}

	public final int getBytesRead() {
		return this.bytesRead;
	}
	
	protected final void setIdentifier(int identifier) {
		this.identifier = identifier;
	}

	@Override
	public final synchronized String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("Communication:");
		// A missing channel or stream prints as ffffffff, the hex form of -1.
		buffer.append(" connection=").append(Integer.toHexString(this.channel == null ? -1 : this.channel.hashCode()));
		buffer.append(",output=").append(Integer.toHexString(this.output == null ? -1 : this.output.hashCode()));
		buffer.append(",input=").append(Integer.toHexString(this.input == null ? -1 : this.input.hashCode()));
		buffer.append(",ident=").append(Integer.toHexString(this.identifier));
		buffer.append(",").append(String.valueOf(this.ticket));
		
		return buffer.toString();
	}
}
