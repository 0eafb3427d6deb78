package com.valrenix.push;

/**
 * Defaults of the push client's file cache, used where a message carries no cache settings of its
 * own.
 */
public final class Config {

	static boolean cacheEnabled = true;

	// 0 the app's files directory, 1 external storage when mounted.
	static int cacheExternal = 0;

	// Seconds a cached file stays fresh.
	static int cacheTtl = 24 * 60 * 60;

	public static boolean isCacheEnabled() {
		return cacheEnabled;
	}

	public static int getCacheExternal() {
		return cacheExternal;
	}

	public static int getCacheTtl() {
		return cacheTtl;
	}
}
