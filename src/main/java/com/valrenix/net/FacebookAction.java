package com.valrenix.net;

/**
 * Just an enum.. 
 * used by <code>FacebookActivityBlank/FacebookLoginListener</code>
 */
enum FacebookAction {
	/** post action */
	FB_POST,
	/** login action */
	FB_LOGIN;
}
