package com.valrenix.main.category;

import com.valrenix.wifi.WifiProfile;
import com.valrenix.xml.parser.XmlNode;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The Wi-Fi profiles of a modules reply. It is itself the closed (secured) profile; the open one
 * waits in pendingConfig, and getProfiles lists them all.
 */
public final class ProfileParser extends WifiProfile implements CategoryLoader {

	public WifiProfile pendingConfig = new WifiProfile();

	private final Vector profiles = new Vector();

	// A hasProfiles/profile element: name, ssid, type (open or closed), psk, http, https, user,
	// pass, code, method, submit, secure.
	final void addProfile(XmlNode node) {
		Hashtable a = node.attributes;
		WifiProfile profile = "closed".equals(a.get("type")) ? this : this.pendingConfig;
		if (profile == this) {
			setClosed();
		} else {
			profile.setOpen();
		}
		profile.configName = (String) a.get("name");
		profile.SSID = (String) a.get("ssid");
		profile.preSharedKey = (String) a.get("psk");
		profile.httpUrl = (String) a.get("http");
		profile.httpsUrl = (String) a.get("https");
		profile.user = (String) a.get("user");
		profile.pass = (String) a.get("pass");
		profile.code = (String) a.get("code");
		profile.method = (String) a.get("method");
		profile.submit = (String) a.get("submit");
		profile.secure = "true".equals(a.get("secure"));
		this.profiles.addElement(profile);
	}

	public final WifiProfile[] getProfiles() {
		WifiProfile[] all = new WifiProfile[this.profiles.size()];
		this.profiles.copyInto(all);
		return all;
	}
}
