package com.valrenix.comm;

import java.util.Hashtable;

/**
 * HttpClient for a form POST whose reply headers are read afterwards, the status under "HTTP Status".
 */
public final class HttpConnection extends HttpClient {

	public HttpConnection(String url) {
		super(url);
	}

	// Opens the connection ahead of the post.
	public final void prepare() {
		connect();
	}

	public final Hashtable getResponseHeaders() {
		return this.responseHeaders;
	}

}
