package com.valrenix.form.html.route;

import com.valrenix.main.Midlet;

import java.net.URL;

/**
 * Shows the link's "text" parameter as the app's notification.
 */
public final class PushRoute {

	public static void push(URL url) {
		Midlet.getInstance().sendPush(Link.param(url, "text"), 1);
	}
}
