package com.valrenix.main.category;

import java.util.Vector;

/**
 * The modules the store server offers this user, each {name, url, type}, and the Wi-Fi profiles
 * that came with them.
 */
public final class ModuleNode {

	private final Vector modules = new Vector();

	private final CategoryLoader source;

	ModuleNode(CategoryLoader source) {
		this.source = source;
	}

	final void addModule(String name, String url, String type) {
		this.modules.addElement(new String[] {name, url, type});
	}

	// The modules of one type, each {name, url}.
	public final Vector getModules(String type) {
		Vector found = new Vector();
		for (int i = 0; i < this.modules.size(); i++) {
			String[] module = (String[]) this.modules.elementAt(i);
			if (type.equals(module[2])) {
				found.addElement(new String[] {module[0], module[1]});
			}
		}
		return found;
	}

	public final CategoryLoader getSource() {
		return this.source;
	}
}
