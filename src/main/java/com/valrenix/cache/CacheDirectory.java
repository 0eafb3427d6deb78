/*
 * Supplies the cache's storage roots on Android: the app's private files directory, or the current
 * directory when built without a Context, and the external storage root, reported available only
 * while its state is mounted.
 */
package com.valrenix.cache;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;

public final class CacheDirectory extends CacheStorage {

	private Context context = null;
	private Bundle bundle = null;
	
	public CacheDirectory(Context ctx, boolean useExternal)
	{
		this.context = ctx; this.useExternal = useExternal;
	}

	@Override
	public final File getInternalDirectory()
	{
		return this.context == null ? new File(".") : this.context.getFilesDir();
	}
	
	@Override
	public final File getExternalDirectory()
	{
		return Environment.getExternalStorageDirectory();
	}
	
	@Override
	public final boolean isExternalAvailable()
	{
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	
}
