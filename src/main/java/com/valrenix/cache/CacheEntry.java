/*
 * Holds one cached payload: a byte array with its offset and length, timing fields, an id and a
 * CacheMetadata record. writeFields and readFields stream the metadata first and then the entry's
 * own fields in one fixed order, so the two must change together. clone and copyFrom copy field by
 * field; the clone gets its own metadata object but shares the byte array.
 */
package com.valrenix.cache;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

public final class CacheEntry implements Serializable, Cloneable {

    private static String packageName = "com.example.vendor";

    CacheMetadata metadata = new CacheMetadata();
    public long id = -1L; // 64 bits
    long
      lastAccess = -1L, // 64 bits
      expires = -1L, // 64 bits
      fetched = -1L; // 64 bits
    protected byte[] data = null;
    protected int
      offset = -1, // 32 bits
      length = -1; // 32 bits

    public CacheEntry() { }

    public CacheEntry(byte[] data, long id) {
        this.id = id;
        this.data = data;
        this.data = data;
        if(data != null && data.length > 0) {
            // Only a non-empty array sets the lengths; null or empty data leaves length and offset
            // at -1.
            this.length = metadata.length = data.length;
            metadata.offset = 0; offset = 0;
        }
    }

    // getters
    public final byte[] getData() { return this.data; }
    public final CacheMetadata getMetadata() { return this.metadata; }

    public final boolean equals(Object o) {
        boolean result = false;
        if(o instanceof CacheEntry) {
            CacheEntry ce = (CacheEntry)o;
            // Byte contents are not compared, only array lengths, and two entries with null data
            // are never equal.
            if(metadata.equals(ce.metadata) &&
               offset == ce.offset && length == ce.length &&
               data != null && ce.data != null &&
               data.length == ce.data.length) {
                result = true;
            }
        }
        return result;
    }

    public final int hashCode() {
        // Uses only fields that equals also checks, so equal entries hash alike; offset 0, length
        // 10 and a 10-byte array give 31*10+10 = 320.
        int h = 31 * offset + length;
        return 31 * h + (data != null ? data.length : 0);
    }

    public final String toString() {
      StringBuffer buf = new StringBuffer();
      buf.append("offset=").append(offset);
      buf.append(" length=").append(length);
      buf.append(" data=").append(data != null ? data.length : "");
      return buf.toString();
    }

    public final Object clone() throws CloneNotSupportedException {
        CacheEntry ce = (CacheEntry)super.clone();
        // super.clone is shallow, so without a fresh object the clone and the original would share
        // one metadata instance.
        ce.metadata = new CacheMetadata();
        ce.copyFrom(this);
        return ce;
    }

    protected final void copyFrom(CacheEntry ce) {
        if(ce != null) {
            this.metadata.copyFrom(ce.metadata);
            this.offset = ce.offset;
            this.length = ce.length;
            this.data = ce.data;
            this.lastAccess = ce.lastAccess;
            this.expires = ce.expires;
            this.fetched = ce.fetched;
            this.id = ce.id;
        }
    }

    public final void readFields(DataInput in) throws IOException {
        metadata = new CacheMetadata();
        metadata.readFields(in);
        offset = in.readInt();
        length = in.readInt();
        // A negative length, as written for null data, reads back as null and reads no payload
        // bytes.
        data = length < 0 ? null : new byte[length];
        if(data != null) in.readFully(data, offset, length);
        lastAccess = in.readLong();
        expires = in.readLong();
        fetched = in.readLong();
        id = in.readLong();
    }

    public final void writeFields(DataOutput out) throws IOException {
        if(metadata instanceof CacheMetadata)
          metadata.writeFields(out);
        out.writeInt(offset);
        out.writeInt(length);
        if(data != null) out.write(data);
        out.writeLong(lastAccess);
        out.writeLong(expires);
        out.writeLong(fetched);
        out.writeLong(id);
    }

}
