package com.valrenix.form.html.route;

import com.valrenix.main.Midlet;

import java.net.URL;

/**
 * Plays the media in the link's "url" parameter, or the page's own media.
 */
public final class PlayRoute {

	public static void play(URL url, String pageUrl) {
		String media = Link.param(url, "url");
		Midlet.getInstance().openMediaUrl(media != null ? media : pageUrl);
	}
}
