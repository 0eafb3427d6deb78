package com.valrenix.cache;

import java.io.File;

/**
 * Storage roots for the cache: an internal directory, an external one, and the useExternal flag
 * that chooses between them.
 */
public abstract class CacheStorage {

	protected boolean useExternal = false;

	public abstract File getInternalDirectory();

	public abstract File getExternalDirectory();

	public abstract boolean isExternalAvailable();

}
