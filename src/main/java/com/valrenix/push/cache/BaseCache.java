package com.valrenix.push.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;

/**
 * File cache: each item is a metadata file <baseName>.mta (its CacheMeta, whose version is the
 * time it expires) and a data file <baseName>.dat. Items live in external storage when the
 * storage mode asks for it, useExternal allows it and it is mounted, else in the base directory.
 */
public abstract class BaseCache {

	protected int storageMode = 0;

	protected boolean useExternal = false;

	public abstract File getBaseDir();

	public abstract File getExternalDir();

	public abstract boolean isExternalMounted();

	private File getDir() {
		File external = this.useExternal && this.storageMode > 0 && isExternalMounted() ? getExternalDir() : null;
		return external != null ? external : getBaseDir();
	}

	/**
	 * Fills content with the stored item of meta's names when its key matches and it has not
	 * expired at meta's version; otherwise content stays empty.
	 */
	public final void fillContent(CacheMeta meta, CachedContent content) {
		File dir = getDir();
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(dir, meta.getMtaName())))) {
			CacheMeta stored = (CacheMeta) in.readObject();
			if (stored.key.equals(meta.key) && stored.version >= meta.version) {
				byte[] data = Files.readAllBytes(new File(dir, meta.getDataName()).toPath());
				content.meta.copyFrom(stored);
				content.data = data;
				content.offset = 0;
				content.size = data.length;
			}
		} catch (Exception e) {
			// No usable item: content stays empty.
		}
	}

	public final boolean write(CachedContent content) {
		File dir = getDir();
		CacheMeta meta = content.getMeta();
		try (FileOutputStream data = new FileOutputStream(new File(dir, meta.getDataName()));
				ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, meta.getMtaName())))) {
			data.write(content.getData());
			out.writeObject(meta);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
