package com.valrenix.comm.transport;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Trusts every certificate chain, as the connections of this package are set up to do.
 */
public final class CustomTrustManager implements X509TrustManager {

	public final void checkClientTrusted(X509Certificate[] chain, String authType) {
	}

	public final void checkServerTrusted(X509Certificate[] chain, String authType) {
	}

	public final X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}

}
