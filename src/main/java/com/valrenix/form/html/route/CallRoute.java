package com.valrenix.form.html.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valrenix.main.Midlet;

import java.net.URL;

/**
 * Calls the number in the link's "number" parameter.
 */
public final class CallRoute {

	public static void handle(Context context, URL url) {
		Midlet.callNumber(context, param(url, "number"));
	}

	private static String param(URL url, String name) {
		return Uri.parse(String.valueOf(url)).getQueryParameter(name);
	}
}
