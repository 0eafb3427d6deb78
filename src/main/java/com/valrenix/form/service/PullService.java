package com.valrenix.form.service;

import android.content.Intent;

import com.valrenix.main.Midlet;

/**
 * The app's data service: the push client's pull service, started by the application.
 */
public class PullService extends com.valrenix.push.PullService {

	public PullService() {
	}

	// Starts the service for the app.
	public PullService(Midlet midlet, Class target) {
		midlet.startService(new Intent(midlet, PullService.class));
	}
}
