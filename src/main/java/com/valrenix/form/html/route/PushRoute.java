package com.valrenix.form.html.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valrenix.main.Midlet;

import java.net.URL;

/**
 * Shows the link's "text" parameter as the app's notification.
 */
public final class PushRoute {

	public static void push(URL url) {
		Midlet.getInstance().sendPush(param(url, "text"), 1);
	}

	private static String param(URL url, String name) {
		return Uri.parse(String.valueOf(url)).getQueryParameter(name);
	}
}
