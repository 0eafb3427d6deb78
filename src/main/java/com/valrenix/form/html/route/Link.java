package com.valrenix.form.html.route;

import android.net.Uri;

import java.net.URL;

/**
 * The parameters of a route's link.
 */
final class Link {

	private Link() {
	}

	// The value of the link's parameter with this name, or null.
	static String param(URL url, String name) {
		return Uri.parse(String.valueOf(url)).getQueryParameter(name);
	}
}
