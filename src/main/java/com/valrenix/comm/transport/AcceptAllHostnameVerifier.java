/*
 * Hostname verifier whose verify returns true for every host name and session, since accepts is
 * set to true in the constructor and never changed.
 */
package com.valrenix.comm.transport;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

final class AcceptAllHostnameVerifier implements HostnameVerifier {
	
	private final boolean accepts;
	
	AcceptAllHostnameVerifier() {
		this.accepts = true;
	}
	
	public final boolean verify(String hostname, SSLSession session) {
		return this.accepts;
	}

}
