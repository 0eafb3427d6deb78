package com.valrenix.push.connection;

import java.io.IOException;

/**
 * A connection to one URL through the ConnectionRegistry. The Communication is opened on first
 * use: getStream(-1) opens it as the channel comes, a mode of 0, 1 or 2 opens it for reading,
 * writing or both.
 */
public abstract class ConnectionBase {

	protected Communication communication;

	protected int timeoutMillis = (int) ConnectionRegistry.timeoutMillis;

	private final String url;

	private final String address;

	protected ConnectionBase(String protocol) {
		this.url = null;
		this.address = protocol;
	}

	/**
	 * params, where given, are added to the url as its query.
	 */
	protected ConnectionBase(String url, String params, byte unused) {
		this.url = params == null || params.length() == 0 ? url
				: url + (url.indexOf('?') < 0 ? "?" : "&") + params;
		this.address = url == null || url.indexOf(':') < 0 ? url : url.substring(0, url.indexOf(':'));
	}

	public synchronized Communication getCommunication() {
		return this.communication;
	}

	protected final synchronized Communication getStream(int mode) {
		if (this.communication == null && this.url != null) {
			try {
				this.communication = mode < 0 ? ConnectionRegistry.open(this.url, this.timeoutMillis)
						: ConnectionRegistry.openWithMode(this.url, mode, this.timeoutMillis);
			} catch (IOException exc) {
				System.out.println(exc.getMessage());
			}
		}
		return this.communication;
	}

	public synchronized void disconnect() {
		try {
			if (this.communication != null) {
				this.communication.disconnect();
			}
		} catch (IOException exc) {
			System.out.println(exc.getMessage());
		}
		this.communication = null;
	}

	// The protocol name, such as "http" or "socket".
	public final String getAddress() {
		return this.address;
	}
}
