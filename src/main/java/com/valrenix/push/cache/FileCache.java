package com.valrenix.push.cache;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import com.valrenix.push.PushContext;

import java.io.File;

/**
 * <p>Title: FileCache</p>
 *
 * <p>Description: specific Cache implementation for local filesystems (internal and external)</p>
 *
 */
public final class FileCache extends BaseCache {
	private PushContext context = null;
	private Bundle extras = null;

	public FileCache(Context context){
		super();
		this.context = PushContext.wrap(context);
		// Storage mode is taken from the context when the cache is built.
		this.storageMode = this.context.getStorageMode();
		this.useExternal = true;
	}

		/**
		 * get the internal memory cache directory
		 */
		@Override
		public final File getBaseDir(){
			// Without a context the working directory "." is used.
			return context == null ? new File(".") : context.getFilesDir();
		}

		/**
		 * get the external memory cache directory
		 */
		@Override
		public final File getExternalDir(){
			return context.getAppExternalFilesDir();
		}

		/**
		 * determines if there is an external storage mounted
		 */
		@Override
		public final boolean isExternalMounted(){
			// Only MEDIA_MOUNTED counts. A read-only mount reports a different state and is
			// treated as not mounted.
			return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		}
	}
