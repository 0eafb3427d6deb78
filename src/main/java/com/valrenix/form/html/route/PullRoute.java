package com.valrenix.form.html.route;

import com.valrenix.main.Midlet;

import java.net.URL;

/**
 * Starts the app's data service.
 */
public final class PullRoute {

	public static void pull(URL url) {
		Midlet.getInstance().startDataService();
	}
}
