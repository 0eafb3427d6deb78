/*
 * Runs one authentication request on a worker thread. It opens a connection to the app's second
 * server address and sends the credentials along with the app, device, client and localization
 * values through the encrypting request helper. The reply goes to the owning factory's
 * parseResponse, and the result of that call becomes the success flag. The running and success
 * flags together drive the pending and started checks, and interrupt clears running and closes any
 * open connection.
 */
package com.valrenix.form;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.valrenix.main.RequestHelper;
import com.valrenix.scheduler.worker.TrackedThread;

final class AuthenticateTask extends TrackedThread {

	com.valrenix.comm.Communication connection;
	final ProductRequestFactory owner;
	byte[] response;
	private final String username;
	private final String password;
	private final String deviceId;
	private final String deviceInfo;
	boolean running;
	boolean success;

	AuthenticateTask(ProductRequestFactory productrequestfactory, String name, String pass, String deviceId, String deviceInfo) {
		super();

		connection = null;
		response = null;
		running = true;
		success = false;
		owner = productrequestfactory;
		username = name;
		password = pass;
		this.deviceId = deviceId;
		this.deviceInfo = deviceInfo;
	}

	// Form-encodes credentials so that '&', '=' or '%' cannot break the request parameters
	static String encode(String value) {
		try {
			// String.valueOf turns a null into the text "null", so a null username is sent as
			// u=null rather than throwing.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		}
		catch(UnsupportedEncodingException exception) {
			// Java platforms must support UTF-8, so this branch, which sends the value unencoded,
			// is not expected to run.
			return String.valueOf(value);
		}
	}

	@Override
	public final void onRunFinished() {
		owner.owner.app.getSettings();
		connection = RequestHelper.request(owner.owner.app.serverAddress2);
		// When no connection can be opened, nothing is sent and success stays false.
		if(connection != null) {
			owner.owner.app.getSettings();
			// Only u and p go through encode; the device id, device info and app values are
			// inserted as given.
			String params = "op=Store/Authenticate&u=" + encode(username) + "&p=" + encode(password) + "&app_id=" + owner.owner.app.getAppId() + "&dev_pubid=" + deviceId + "&client_id=" + 
				owner.owner.app.clientId + "&localization=" + owner.owner.app.getLocalization() + "&device_info=" + deviceInfo;
			response = RequestHelper.encryptBytes(params.getBytes(), connection);
			success = owner.parseResponse(username, password, response, false);
		}
	}

	@Override
	public final void interrupt() {
		running = false;
		try {
			// Closing the connection can end a request in progress; a close error is swallowed,
			// and the finally block calls super.interrupt in every case.
			if(connection != null) connection.close();
			return;
		}
		catch(Exception exception) {
			return;
		}
		finally {
			super.interrupt();
		}
	}

	@Override
	public final boolean isPending() {
		// Pending means still running and the reply parsed as a success; isStarted always returns
		// the exact negation.
		return running && success;
	}

	@Override
	public final boolean isStarted() {
		return !running || !success;
	}
}
