/*
 * Persistent properties preloaded from their own file: setFileName reads the file into a
 * FileProperties and copies each entry in through put.
 */
package com.valrenix.push.util.prefs;

import java.util.Enumeration;

public final class LoadingProperties extends PersistentProperties {
	private FileProperties reader;

	public LoadingProperties(Object activity, String fileName) {
		super(activity, fileName);
		setFileName(fileName);
	}

	@Override
	protected final void setFileName(String fileName) {
		super.setFileName(fileName);
		this.reader = new FileProperties(this.context, fileName);
		try {
			if (this.reader != null) {
				this.reader.loadFromFile();
				Enumeration keys = this.reader.keys();
				Enumeration elements = this.reader.elements();
				// Each entry goes through PersistentProperties.put, so the file is rewritten once
				// per entry. Pairing keys with values relies on both enumerations walking the
				// table in the same order.
				while (keys.hasMoreElements() && elements.hasMoreElements())
					super.put(keys.nextElement(), elements.nextElement());
			}
		} catch (Exception localException) {
		}
	}
}
