/*
 * Collects caller options in a Bundle that YoutubeLauncher copies into the YoutubeView intent or
 * reads for the standalone player. The public setters cover the title, full screen and the light
 * style.
 */
package com.valrenix.view.youtube;

import android.os.Bundle;

public final class PlayerOptions {
	/**
	 * The readers of these keys use literal strings, not these fields, so renaming a value here
	 * also needs the literals changed.
	 */
	static String keyId = "id", keyIds = "ids", keyUrl = "url", keyUrls = "urls",
			keyLoad = "load", keyAuto = "auto", keyTitle = "title",
			keyTime = "time", keyMode = "mode", keyFull = "full",
			keyLight = "light", keyPopup = "popup";

	private final Bundle extras;

	private PlayerOptions(Bundle extras) {
		this.extras = extras;
	}

	/**
	 * Starts with an empty bundle, and startVideo copies it into the intent only after at least
	 * one setter has run.
	 */
	public PlayerOptions() {
		this(new Bundle());
	}

	final Bundle getBundle() {
		return extras;
	}

	public final void setTitle(String value) {
		extras.putString(keyTitle, value);
	}

	public final void setFullscreen() {
		extras.putBoolean(keyFull, true);
	}

	public final void setLight() {
		extras.putBoolean(keyLight, true);
	}
}
