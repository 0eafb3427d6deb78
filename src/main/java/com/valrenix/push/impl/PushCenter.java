package com.valrenix.push.impl;

/**
 * Registration with the push server and the notification settings it keeps.
 */
public interface PushCenter {

	// The running registration.
	public Object register(RegistrationRequest request);

	public NotificationSettings getNotificationSettings();
}
