package com.valrenix.form.html.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valrenix.main.Midlet;

import java.net.URL;

/**
 * Starts the app's data service.
 */
public final class PullRoute {

	public static void pull(URL url) {
		Midlet.getInstance().startDataService();
	}

	private static String param(URL url, String name) {
		return Uri.parse(String.valueOf(url)).getQueryParameter(name);
	}
}
