/*
 * Properties table that writes itself to an app-private file after each put or remove, so stored
 * values outlast the process.
 */
package com.valrenix.push.util.prefs;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class PersistentProperties extends Properties {
	protected Context context = null;
	protected String fileName = null;
	/**
	 * 0 is Context.MODE_PRIVATE, so each save replaces the file instead of appending to it.
	 */
	private int fileMode;
	private char separator = '=';

	protected PersistentProperties(Object activity, String fileName) {
		this.fileMode = 0;
		this.context = ((Context) activity);
		this.fileName = fileName;
	}

	protected void setFileName(String fileName) {
		this.fileName = fileName;
	}

	private void saveToFile() throws IOException {
		if (this.context != null) {
			FileOutputStream fos = this.context.openFileOutput(fileName, fileMode);
			super.save(fos, null);
			fos.close();
		}
	}

	@Override
	public Object put(Object key, Object value) {
		// A null key or value is ignored and returns null, where Hashtable would throw.
		if ((key == null) || (value == null)) {
			return null;
		}
		Object obj = super.put(key, value);
		// A failed write is swallowed, and the in-memory change stays.
		try {
			saveToFile();
		} catch (Exception localException) {
		}
		return obj;
	}

	@Override
	public Object remove(Object key) {
		if (key == null) {
			return null;
		}
		Object obj = super.remove(key);
		try {
			saveToFile();
		} catch (Exception localException) {
		}
		return obj;
	}
}
