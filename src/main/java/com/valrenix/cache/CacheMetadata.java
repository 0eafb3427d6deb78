/*
 * Describes a cached item: identifiers, image-like dimensions, names, flags, timestamps and a byte
 * span. id names the item's .mta and .dat files, and ident names the subdirectory that getPath
 * returns. writeFields and readFields define the binary layout field by field in the same order,
 * and copyFrom copies every field, so adding a field means changing all three.
 */
package com.valrenix.cache;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;

public final class CacheMetadata implements Serializable, Cloneable {

    private static String rootDirName = "com.example.vendor";

    /**
     * Both start from the clock when the object is built, ident from its reading plus one, so file
     * names and subdirectory are time-based until setIds replaces them.
     */
    public long
            ident = System.currentTimeMillis() + 1L, // 64 bits: subdirectory name used by getPath
            id = System.currentTimeMillis(); // 64 bits
    public long
      millis = -1L; // 64 bits
    long
      created = -1L, // 64 bits
      modified = -1L, // 64 bits
      accessed = -1L; // 64 bits
    int
      length = -1, // 32 bits
      offset = -1; // 32 bits
    public
    int
      index = -1, // 32 bits
      size = -1, // 32 bits
      width = -1, // 32 bits
      height = -1; // 32 bits

    public String
      name = "",
      type = "",
      parentName = "",
      description = "";

    public
    boolean
      cacheable = true,
      compressed = true,
      persistent = true,
      valid = true;

    public CacheMetadata() { }
    /**
     * For example, id 42 gives "42.mta" here and "42.dat" below.
     */
    public final String getMetaFileName() { return this.id + ".mta"; }
    public final String getDataFileName() { return this.id + ".dat"; }

    /**
     * The int arguments widen to long, so this method can only set ids within int range.
     */
    public final void setIds(int ident, int id) {
      this.ident = (long)ident;
      this.id = (long)id;
    }

    /**
     * With ident 42, false gives "42", and true gives the root directory name, the platform
     * separator, then "42".
     */
    public final String getPath(boolean useRoot) {
      if(useRoot)
        return rootDirName + File.separator + this.ident;
      else
        return "" + this.ident;
    }

    public final boolean equals(Object obj) {
      if((obj instanceof CacheMetadata)) {
        CacheMetadata md = (CacheMetadata)obj;
        // Only ids, dimensions, millis, name and type count; flags, timestamps, description,
        // parentName, index and the byte span are ignored.
        if(id == md.id &&
                        ident == md.ident &&
                        size == md.size &&
                        width == md.width &&
                        height == md.height &&
                        millis == md.millis &&
                        name.equals(md.name) &&
                        type.equals(md.type)) {
          return true;
        } else
          return false;
      } else
        return false;
    }

    public final String toString() {
      StringBuffer buf = new StringBuffer();
      buf.append("id=").append(id);
      buf.append(" ident=").append(ident);
      buf.append(" size=").append(size);
      buf.append(" width=").append(width);
      buf.append(" height=").append(height);
      buf.append(" millis=").append(millis);
      buf.append(" name=").append(name);
      buf.append(" type=").append(type);
      return buf.toString();
    }

    public final Object clone() throws CloneNotSupportedException {
        CacheMetadata md = (CacheMetadata) super.clone();
        md.copyFrom(this);
        return md;
    }

    protected final void copyFrom(CacheMetadata md) {
      if(md != null) {
        this.id = md.id;
        this.ident = md.ident;
        this.index = md.index;
        this.size = md.size;
        this.width = md.width;
        this.height = md.height;
        this.name = md.name;
        this.type = md.type;
        this.parentName = md.parentName;
        this.description = md.description;
        this.cacheable = md.cacheable;
        this.compressed = md.compressed;
        this.persistent = md.persistent;
        this.valid = md.valid;
        this.created = md.created;
        this.modified = md.modified;
        this.accessed = md.accessed;
        this.millis = md.millis;
        this.length = md.length;
        this.offset = md.offset;
      }
    }

    /**
     * Reads in exactly the order writeFields writes; strings come back through DataInput.readUTF.
     */
    public final void readFields(DataInput in) throws IOException {
        id = in.readLong();
        ident = in.readLong();
        index = in.readInt();
        size = in.readInt();
        width = in.readInt();
        height = in.readInt();
        name = in.readUTF();
        type = in.readUTF();
        parentName = in.readUTF();
        description = in.readUTF();
        cacheable = in.readBoolean();
        compressed = in.readBoolean();
        persistent = in.readBoolean();
        valid = in.readBoolean();
        created = in.readLong();
        modified = in.readLong();
        accessed = in.readLong();
        millis = in.readLong();
        offset = in.readInt();
        length = in.readInt();
    }

    /**
     * writeUTF throws on a null string, so name, type, parentName and description must stay
     * non-null for a write to succeed.
     */
    public final void writeFields(DataOutput out) throws IOException {
      out.writeLong(id);
      out.writeLong(ident);
      out.writeInt(index);
      out.writeInt(size);
      out.writeInt(width);
      out.writeInt(height);
      out.writeUTF(name);
      out.writeUTF(type);
      out.writeUTF(parentName);
      out.writeUTF(description);
      out.writeBoolean(cacheable);
      out.writeBoolean(compressed);
      out.writeBoolean(persistent);
      out.writeBoolean(valid);
      out.writeLong(created);
      out.writeLong(modified);
      out.writeLong(accessed);
      out.writeLong(millis);
      out.writeInt(offset);
      out.writeInt(length);
    }

}
