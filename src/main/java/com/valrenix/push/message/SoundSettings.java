/*
 * Holds the sound link and format strings that PushMessage2.parse fills from payload.sound; both
 * start empty.
 */
package com.valrenix.push.message;

import java.io.Serializable;

public final class SoundSettings implements Serializable {
	final PushMessage2 owner;
	
	String link;
	
	String format;
	
	public SoundSettings(final PushMessage2 msg) {
		super();
		
		owner = msg;
		link = new String();
		format = new String();
	}

}
