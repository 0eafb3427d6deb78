package com.valrenix.push;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;

/**
 * A Context with the file cache's settings: on or off, storage mode and lifetime in seconds.
 * init() sets them, from Config here and from a message in subclasses; it runs on first use.
 */
public class PushContext extends ContextWrapper {

	protected boolean enabled;

	protected int mode;

	protected int cacheTtl;

	private boolean initialized = false;

	public PushContext(Context base) {
		super(base);
	}

	public static PushContext wrap(Context context) {
		return context instanceof PushContext ? (PushContext) context : new PushContext(context);
	}

	public void init() {
		this.enabled = Config.isCacheEnabled();
		this.mode = Config.getCacheExternal();
		this.cacheTtl = Config.getCacheTtl();
	}

	private synchronized void ensureInit() {
		if (!this.initialized) {
			this.initialized = true;
			init();
		}
	}

	public final boolean isEnabled() {
		ensureInit();
		return this.enabled;
	}

	public final int getCacheTtl() {
		ensureInit();
		return this.cacheTtl;
	}

	public final int getStorageMode() {
		ensureInit();
		return this.mode;
	}

	public final File getAppExternalFilesDir() {
		return getExternalFilesDir(null);
	}
}
