package com.valrenix.comm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * HTTP GET and POST through a Communication of the ConnectionManager; each exchange is recorded in
 * TransferStats (kind 3 sent, kind 2 received).
 */
public class HttpClient implements Transfer {

	protected final String url;

	protected Communication communication;

	protected String protocol = "http";

	protected final Hashtable responseHeaders = new Hashtable();

	public HttpClient() {
		this(null);
	}

	public HttpClient(String url) {
		this.url = url;
	}

	public final Communication connect() {
		return connect(2);
	}

	// Mode 0 reads and mode 2 reads and writes. The result is null where the url opens no HTTP
	// connection.
	protected final Communication connect(int mode) {
		try {
			this.communication = ConnectionManager.open(this.url, mode, ConnectionManager.connectTimeout);
		} catch (IOException e) {
			this.communication = null;
		}
		if (this.communication != null && !(this.communication.getHandle() instanceof HttpURLConnection)) {
			close();
		}
		return this.communication;
	}

	public final HttpClient attach(Communication communication) {
		this.communication = communication;
		return this;
	}

	public final byte[] post(Hashtable headers, byte[] body) {
		return exchange(headers, body, null);
	}

	// GET with these headers; the reply body, or null.
	public final byte[] get(Hashtable headers) {
		return exchange(headers, null, null);
	}

	// GET of the url; the body as UTF-8 text, or null.
	public final String readResponse() {
		byte[] body = exchange(null, null, null);
		try {
			return body == null ? null : new String(body, "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	public final String getProtocol() {
		return this.protocol;
	}

	/**
	 * Sends the body (GET when it is null) and reads the reply into the sink, or into the returned
	 * array when the sink is null; the Communication's code counts the bytes read and its status
	 * holds the announced length. Closes the Communication when done.
	 */
	protected final byte[] exchange(Hashtable headers, byte[] body, OutputStream sink) {
		if (this.communication == null && connect(body == null ? 0 : 2) == null) {
			return null;
		}
		try {
			HttpURLConnection http = (HttpURLConnection) this.communication.getHandle();
			this.protocol = http.getURL().getProtocol();
			http.setRequestMethod(body == null ? "GET" : "POST");
			if (headers != null) {
				for (Enumeration keys = headers.keys(); keys.hasMoreElements(); ) {
					Object key = keys.nextElement();
					http.setRequestProperty(String.valueOf(key), String.valueOf(headers.get(key)));
				}
			}
			long start = System.currentTimeMillis();
			if (body != null) {
				OutputStream output = this.communication.getOutputStream();
				output.write(body);
				output.flush();
				TransferStats.record(this, 3, true, true, System.currentTimeMillis() - start, body.length);
				start = System.currentTimeMillis();
			}
			int status = http.getResponseCode();
			for (int i = 0; http.getHeaderField(i) != null; i++) {
				if (http.getHeaderFieldKey(i) != null) {
					this.responseHeaders.put(http.getHeaderFieldKey(i), http.getHeaderField(i));
				}
			}
			this.responseHeaders.put("HTTP Status", String.valueOf(status));
			this.communication.status = http.getContentLength();
			this.communication.code = 0;
			InputStream input = status >= 400 ? this.communication.getErrorStream() : this.communication.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			OutputStream target = sink != null ? sink : buffer;
			byte[] chunk = new byte[2048];
			for (int n; (n = input.read(chunk)) > 0; ) {
				target.write(chunk, 0, n);
				this.communication.code += n;
			}
			target.flush();
			TransferStats.record(this, 2, false, true, System.currentTimeMillis() - start, this.communication.code);
			return buffer.toByteArray();
		} catch (Exception e) {
			return null;
		} finally {
			close();
		}
	}

	protected final void close() {
		try {
			if (this.communication != null) {
				this.communication.close();
			}
		} catch (IOException e) { ; }
		this.communication = null;
	}

}
