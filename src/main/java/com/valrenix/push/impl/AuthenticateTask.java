package com.valrenix.push.impl;

/**
 * Signs in with the stored credentials and takes the session, theme, language and preferences
 * the server answers with.
 */
final class AuthenticateTask extends JsonRequest {

	private final PushSettings settings;
	private final String deviceInfo;
	private final String uniqueId;
	private final boolean autoRegister;

	AuthenticateTask(TaskScheduler owner, PushSettings settings, String deviceInfo, String uniqueId, boolean autoRegister) {
		super(owner);
		this.settings = settings;
		this.deviceInfo = deviceInfo;
		this.uniqueId = uniqueId;
		this.autoRegister = autoRegister;
	}

	@Override
	String body() {
		return PushSettings.buildQuery(this.settings, "UserManagement/Authenticate", "json") + "&dev_uid=" + this.uniqueId
				+ "&dev_desc=" + this.deviceInfo + "&auto_register=" + (this.autoRegister ? 1 : 0);
	}

	@Override
	boolean parse(byte[] bytes) throws Exception {
		boolean parsed = new ResponseParser(this.owner.context).parseSettings(this.settings, bytes);
		if (parsed) {
			this.owner.context.updateReports();
		}
		return parsed;
	}
}
