package com.valrenix.form.html.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valrenix.main.Midlet;

import java.net.URL;

/**
 * Plays the media in the link's "url" parameter, or the page's own media.
 */
public final class PlayRoute {

	public static void play(URL url, String pageUrl) {
		String media = param(url, "url");
		Midlet.getInstance().openMediaUrl(media != null ? media : pageUrl);
	}

	private static String param(URL url, String name) {
		return Uri.parse(String.valueOf(url)).getQueryParameter(name);
	}
}
