package com.valrenix.form.html.route;

import android.content.Intent;
import android.net.Uri;

import com.valrenix.main.Midlet;

import java.net.URL;

/**
 * Opens the link's "url" parameter outside the app.
 */
public final class RedirectRoute {

	public static void redirect(URL url) {
		Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse(Link.param(url, "url")));
		page.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Midlet.getInstance().startActivity(page);
	}
}
