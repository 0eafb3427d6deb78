package com.valrenix.net;

/**
 * Enum for action that has performed by the user.
 */
public enum TwitterAction {
	/** updating status */
	TWITTER_POST,
	/** login */
	TWITTER_LOGIN	
}
