/*
 * Holds a byte payload together with a CacheMeta whose size fields are seeded from that payload,
 * so one object carries both data and metadata. Equality, hashing and cloning combine the metadata
 * with offset, size and array length rather than the bytes themselves, and copyFrom is shared by
 * clone to move every field across.
 */
package com.valrenix.push.cache;

import java.io.Serializable;

/**
 * <p>Title: CachedContent</p>
 *
 * <p>Description: a cached item, containing data and meta data</p>
 *
 */
public final class CachedContent implements Serializable, Cloneable {
	final CacheMeta meta = new CacheMeta();
	public long timestamp = -1;

	long rangeStart = -1;
	long rangeEnd = -1;
	long totalLength = -1;
	protected byte[] data = null;
	protected int offset = -1;
	protected int size = -1;

	public CachedContent(){
	}

	public CachedContent(byte[] data, long timestamp){
		this.timestamp = timestamp;
		this.data = data;
		// A null or empty array leaves size, offset, meta.totalSize and meta.bytesReceived at -1;
		// a 10-byte array gives size 10, totalSize 10, bytesReceived 0 and offset 0.
		if(data != null && data.length > 0){
			meta.totalSize = size = data.length;
			meta.bytesReceived = 0;
			offset = 0;
		}
	}

	/**
	 * returns the data contained in this object
	 */
	public final byte[] getData(){
		return data;
	}

	public final CacheMeta getMeta(){
		return meta;
	}

	/**
	 * compares this object to another object
	 */
	public final boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof CachedContent){
			final CachedContent item = (CachedContent)obj;
			// Array contents are never compared, only lengths; the result is false whenever either
			// side holds null data.
			result = ((this.meta.equals(item.meta))&&
				(this.offset == item.offset) && (this.size == item.size) && (this.data != null) && (item.data != null) && (this.data.length == item.data.length));
		}
		return result;
	}

	public final int hashCode() {
		// Built only from fields that equals also compares, so equal objects hash alike; offset 0,
		// size 10, length 10 gives h = 10 and 31 * 10 + 10 = 320.
		int h = 31 * this.offset + this.size;
		return 31 * h + (this.data != null ? this.data.length : 0);
	}

	/**
	 * clones this object
	 * @throws CloneNotSupportedException
	 */
	public final Object clone() throws CloneNotSupportedException {
		// A fresh instance is used so the final meta field gets its own CacheMeta; copyFrom then
		// fills it, while the data array itself stays shared.
		final CachedContent retval = new CachedContent();
		retval.timestamp = this.timestamp;
		retval.copyFrom(this);
		return retval;
	}

	/**
	 * copies properties from another object to this object
	 */
	protected final void copyFrom(CachedContent object){
		if(object != null){
			// Copies into the existing meta instead of replacing it, because meta is final.
			this.meta.copyFrom(object.meta);
			this.offset = object.offset;
			this.size = object.size;
			this.data = object.data;
			this.rangeStart = object.rangeStart;
			this.rangeEnd = object.rangeEnd;
			this.totalLength = object.totalLength;
		}
	}
}
