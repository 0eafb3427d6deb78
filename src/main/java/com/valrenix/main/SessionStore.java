package com.valrenix.main;

import android.content.Context;

import com.valrenix.main.category.ModuleNode;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * What the session keeps: values under keys, the listings the store shows (save/values), the
 * modules the server offers (categories and services, and the page of each), and the settings
 * file (cs.dat) as Properties.
 */
public final class SessionStore {

	private final Hashtable table = new Hashtable();
	private Object[] items = new Object[0];
	private Properties settings = null;
	private String settingsName = null;
	private Context context = null;

	public final void put(Object key, Object value) {
		if (key != null && value != null) {
			this.table.put(key, value);
		}
	}

	public final Object get(Object key) {
		return key == null ? null : this.table.get(key);
	}

	public final Object load(Object key) {
		return get(key);
	}

	public final Object remove(Object key) {
		return key == null ? null : this.table.remove(key);
	}

	public final void save(Object[] items) {
		this.items = items == null ? new Object[0] : items;
	}

	public final Object[] values() {
		return this.items;
	}

	public final void clear() {
		this.items = new Object[0];
	}

	public final void setCategories(Object[] apps) {
		put("categories", apps);
	}

	private ModuleNode modules() {
		for (Object value : this.table.values()) {
			if (value instanceof ModuleNode) {
				return (ModuleNode) value;
			}
		}
		return null;
	}

	// The menu categories, each {label, page}.
	public final Vector getCategories() {
		return modules() == null ? new Vector() : modules().getModules("category");
	}

	// The services, each {label, page}.
	public final Vector getServices() {
		return modules() == null ? new Vector() : modules().getModules("service");
	}

	// The value kept under this key, else the page of the module with this label, or null.
	public final Object getValue(String label) {
		if (get(label) != null) {
			return get(label);
		}
		Vector all = new Vector(getServices());
		all.addAll(getCategories());
		for (int i = 0; i < all.size(); i++) {
			String[] module = (String[]) all.elementAt(i);
			if (module[0] != null && module[0].equals(label)) {
				return module[1];
			}
		}
		return null;
	}

	// The settings file, once opened.
	public final Properties flushSecondary() {
		return this.settings;
	}

	public final void startSecondary(String name, Context context) {
		this.settingsName = name;
		this.context = context;
		this.settings = new Properties();
		try (FileInputStream in = context.openFileInput(name)) {
			this.settings.load(in);
		} catch (Exception e) {
			// No settings yet.
		}
	}

	public final Properties flushBinary() {
		return this.settings;
	}

	final void saveSecondary() {
		if (this.settings != null && this.context != null) {
			try (FileOutputStream out = this.context.openFileOutput(this.settingsName, Context.MODE_PRIVATE)) {
				this.settings.store(out, null);
			} catch (Exception e) {
				// Kept in memory only.
			}
		}
	}
}
