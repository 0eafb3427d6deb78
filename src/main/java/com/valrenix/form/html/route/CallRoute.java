package com.valrenix.form.html.route;

import android.content.Context;

import com.valrenix.main.Midlet;

import java.net.URL;

/**
 * Calls the number in the link's "number" parameter.
 */
public final class CallRoute {

	public static void handle(Context context, URL url) {
		Midlet.callNumber(context, Link.param(url, "number"));
	}
}
