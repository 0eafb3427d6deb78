package com.valrenix.form.html.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valrenix.main.Midlet;

import java.net.URL;

/**
 * Launches the app named by the link's "package" parameter.
 */
public final class LaunchRoute {

	public static void handle(Context context, URL url) {
		Midlet.launchIntentFor(context, param(url, "package"));
	}

	private static String param(URL url, String name) {
		return Uri.parse(String.valueOf(url)).getQueryParameter(name);
	}
}
