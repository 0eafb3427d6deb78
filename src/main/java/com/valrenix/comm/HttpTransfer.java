package com.valrenix.comm;

/**
 * Download into the Communication's log output, with its code and status as bytes read and total.
 */
public final class HttpTransfer extends HttpClient {

	public HttpTransfer(String url) {
		super(url);
	}

	public final Communication openCommunication(String method) {
		return connect("GET".equals(method) ? 0 : 2);
	}

	public final void execute() {
		exchange(null, null, this.communication == null ? null : this.communication.logOutput);
	}

}
