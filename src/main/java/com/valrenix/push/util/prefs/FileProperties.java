/*
 * Properties table read from an app-private file through the Context passed as activity. A missing
 * or unreadable file leaves the table empty, because the constructor swallows the load error.
 */
package com.valrenix.push.util.prefs;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public final class FileProperties extends Properties{

	protected Context context;
	protected String fileName;

	protected FileProperties(Object activity, String fileName) {
		this.context = null;
		this.fileName = null;
		// An argument that is not a Context throws ClassCastException here, before the try.
		this.context = ((Context) activity);
		this.fileName = fileName;
		try {
			loadFromFile();
		} catch (Exception localException) {
		}
	}

	protected final void loadFromFile() throws IOException {
		if (this.context != null) {
			FileInputStream in = this.context.openFileInput(this.fileName);
			try {
				super.load(in);
			} finally {
				in.close();
			}
		}
	}
}
