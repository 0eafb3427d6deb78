package com.valrenix.push.cache;

import java.io.Serializable;

/**
 * <p>Title: CacheMeta</p>
 *
 * <p>Description: a cached item meta data</p>
 *
 */
public final class CacheMeta implements Serializable, Cloneable {
	/**
	 * Both names default to the creation time in milliseconds, so instances made in the same
	 * millisecond share them until setNames is called.
	 */
	public String baseName = new StringBuilder().append(System.currentTimeMillis()).toString();
	public String key = new StringBuilder().append(System.currentTimeMillis()).toString();
	public long version = -1;
	public int retryCount = -1;
	public int type = -1;
	public int state = -1;
	public int priority = -1;
	public String category = "";
	public String identifier = "";
	public String label = "";
	public String url = "";
	public Object extra = null;

	public boolean enabled = true;
	public boolean visible = true;
	public boolean valid = true;
	public boolean shared = true;

	long startOffset = -1;
	long endOffset = -1;
	long expectedSize = -1;
	int totalSize = -1;
	int bytesReceived = -1;

	/**
	 * gets the current metadata file name
	 * @return the file name
	 */
	public final String getMtaName(){
		// With baseName "abc" this gives "abc.mta", and getDataName gives "abc.dat".
		return new StringBuilder().append(baseName).append(".mta").toString();
	}

	/**
	 * gets the actual data file name
	 * @return the data file name
	 */
	public final String getDataName(){
		return new StringBuilder().append(baseName).append(".dat").toString();
	}

	/**
	 * sets the file names for this entry
	 * @param key, the cache key for this entry
	 * @param baseName, the base file name for the metadata and data files
	 */
	public final void setNames(String key, String baseName){
		this.key = key;
		this.baseName = baseName;
	}

	/**
	 * gets the key for this entry
	 * @param raw if true returns the key itself, otherwise a copy of it
	 */
	public final String getKey(boolean raw){
		// With raw false the result is a new String, equal in content but not the same object as
		// the stored key.
		return raw ? key : new StringBuilder().append(key).toString();
	}

	/**
	 * equality comparator
	 */
	public final boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof CacheMeta){
			final CacheMeta item = (CacheMeta)obj;
			// Version matches only when this version is not newer: with versions 1 and 2,
			// a.equals(b) holds but b.equals(a) does not. Label, url, flags, offsets and sizes are
			// not compared.
			result = ((this.type == item.type)&&(this.state == item.state)&&
				(this.priority == item.priority)&&(this.version <= item.version)&&
				(this.baseName.equals(item.baseName))&&(this.key.equals(item.key))&&
				(this.category.equals(item.category))&&(this.identifier.equals(item.identifier)));
		}
		return result;
	}

	/**
	 * clones this object
	 * @throws CloneNotSupportedException
	 */
	public final Object clone() throws CloneNotSupportedException {
		final CacheMeta retval = (CacheMeta)super.clone();
		retval.copyFrom(this);
		return retval;
	}

	/**
	 * copies the properties from another object
	 */
	protected final void copyFrom(CacheMeta object){
		// A null source leaves this unchanged. Strings and extra are shared, not copied.
		if(object != null){
			this.baseName = object.baseName;
			this.key = object.key;
			this.retryCount = object.retryCount;
			this.type = object.type;
			this.state = object.state;
			this.priority = object.priority;
			this.category = object.category;
			this.identifier = object.identifier;
			this.label = object.label;
			this.url = object.url;
			this.extra = object.extra;

			this.enabled = object.enabled;
			this.visible = object.visible;
			this.valid = object.valid;
			this.shared = object.shared;

			this.startOffset = object.startOffset;
			this.endOffset = object.endOffset;
			this.expectedSize = object.expectedSize;
			this.version = object.version;

			this.totalSize = object.totalSize;
			this.bytesReceived = object.bytesReceived;
		}
	}
}
