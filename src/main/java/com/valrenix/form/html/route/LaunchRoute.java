package com.valrenix.form.html.route;

import android.content.Context;

import com.valrenix.main.Midlet;

import java.net.URL;

/**
 * Launches the app named by the link's "package" parameter.
 */
public final class LaunchRoute {

	public static void handle(Context context, URL url) {
		Midlet.launchIntentFor(context, Link.param(url, "package"));
	}
}
