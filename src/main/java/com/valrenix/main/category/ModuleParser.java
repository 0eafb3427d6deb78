package com.valrenix.main.category;

import com.valrenix.base.FormStack;
import com.valrenix.xml.parser.XmlNode;
import com.valrenix.xml.parser.XmlParser;

/**
 * Reads a modules reply: hasModules/module elements (name, url, type) and hasProfiles/profile
 * elements (see ProfileParser).
 */
public final class ModuleParser {

	private final FormStack context;

	public ModuleParser(FormStack context) {
		this.context = context;
	}

	public final ModuleNode parse(String data) {
		XmlNode document = new XmlParser().parse(data);
		ProfileParser profiles = new ProfileParser();
		ModuleNode modules = new ModuleNode(profiles);
		XmlNode node;
		for (int n = 1; (node = document.findByPath("hasModules/module", new int[] {1, n})) != null; n++) {
			modules.addModule((String) node.attributes.get("name"), (String) node.attributes.get("url"),
					(String) node.attributes.get("type"));
		}
		for (int n = 1; (node = document.findByPath("hasProfiles/profile", new int[] {1, n})) != null; n++) {
			profiles.addProfile(node);
		}
		return modules;
	}
}
