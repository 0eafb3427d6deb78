package com.valrenix.push.connection;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * HTTP exchanges over a registry Communication. The Communication keeps the reply's status in its
 * read count, the announced length in its write count and the bytes received in bytesRead; each
 * exchange is logged in ConnectionLog (mode 3 sent, 2 received). The reply's length and type stay
 * readable after the connection closes.
 */
public class Connector extends ConnectionBase {

	private int contentLength = -1;

	private String contentType = null;

	public Connector() {
		super("http");
	}

	public Connector(String url) {
		super(url, null, (byte) 0);
	}

	public final synchronized Connector attach(Communication communication) {
		this.communication = communication;
		return this;
	}

	public final Communication open() {
		return getStream(2);
	}

	public final byte[] send(byte[] payload) {
		return post(null, payload);
	}

	// POST; the reply body, or null. Closes the connection.
	public final synchronized byte[] post(Hashtable headers, byte[] payload) {
		try {
			if (connect(headers, "POST", payload) == null) {
				return null;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			transfer(body);
			return body.toByteArray();
		} finally {
			close();
		}
	}

	// Sends the request and reads the reply's status; the body waits for release.
	public final synchronized Communication request(Hashtable headers, String method) {
		return connect(headers, method, null);
	}

	public final synchronized int getContentLength() {
		return this.contentLength;
	}

	public final synchronized String getContentType() {
		return this.contentType;
	}

	// Reads the body into the Communication's secondary output, then closes.
	public final synchronized void release() {
		try {
			if (this.communication != null) {
				transfer(this.communication.secondaryOutput);
			}
		} finally {
			close();
		}
	}

	public final synchronized void close() {
		disconnect();
	}

	private HttpURLConnection handle() {
		Object handle = this.communication == null ? null : this.communication.getHandle();
		return handle instanceof HttpURLConnection ? (HttpURLConnection) handle : null;
	}

	private Communication connect(Hashtable headers, String method, byte[] payload) {
		getStream(payload == null ? 0 : 2);
		HttpURLConnection http = handle();
		if (http == null) {
			close();
			return null;
		}
		try {
			http.setRequestMethod(method);
			if (headers != null) {
				for (Enumeration keys = headers.keys(); keys.hasMoreElements();) {
					Object key = keys.nextElement();
					http.setRequestProperty(String.valueOf(key), String.valueOf(headers.get(key)));
				}
			}
			long start = System.currentTimeMillis();
			if (payload != null) {
				OutputStream output = this.communication.getOutputStream();
				output.write(payload);
				output.flush();
				ConnectionLog.record(this, 3, true, false, start, System.currentTimeMillis());
			}
			this.communication.readCount = http.getResponseCode();
			this.contentLength = this.communication.writeCount = http.getContentLength();
			this.contentType = http.getContentType();
			this.communication.bytesRead = 0;
			return this.communication;
		} catch (Exception exc) {
			System.out.println(exc.getMessage());
			close();
			return null;
		}
	}

	private void transfer(OutputStream target) {
		HttpURLConnection http = handle();
		if (http == null || target == null) {
			return;
		}
		long start = System.currentTimeMillis();
		try {
			InputStream input = this.communication.readCount >= 400 ? http.getErrorStream() : this.communication.getInputStream();
			byte[] chunk = new byte[2048];
			for (int n; input != null && (n = input.read(chunk)) > 0;) {
				target.write(chunk, 0, n);
				this.communication.bytesRead += n;
			}
			target.flush();
		} catch (Exception exc) {
			System.out.println(exc.getMessage());
		}
		ConnectionLog.record(this, 2, true, false, start, System.currentTimeMillis());
	}
}
