package com.valrenix.form;

import com.valrenix.comm.Communication;
import com.valrenix.scheduler.worker.TrackedThread;
import com.valrenix.main.RequestHelper;

/**
 * Requests a new password for a user.
 */
final class PasswordResetTask extends TrackedThread {
	
	/** The parent controller. */
	final FormController owner;
	
	/** The username. */
	private final String username;
	
	/** The gateway connection. */
	Communication connection = null;
	
	/** The server response. */
	byte[] response = null;
	
	/** The running flag. */
	boolean running = true;
	
	/** The success flag. */
	boolean success = false;
	
	/**
	 * Creates a new password reset task.
	 * @param owner the parent controller.
	 * @param username the username.
	 */
	PasswordResetTask(FormController owner, String username) {
		super();
		this.owner = owner;
		this.username = username;
	}
	
	@Override
	public final void onRunFinished() {
		// Code 0 shows the loading title before the request.
		this.owner.sendMessage(0);
		this.owner.welcomeForm.midlet.getSettings();
		this.connection = RequestHelper.request(this.owner.welcomeForm.midlet.serverAddress2);
		if(this.connection != null) {
			this.owner.welcomeForm.midlet.getSettings();
			// The request carries only the username and the client ID, no password.
			String dataLine = "op=newpasswd&u=" + AuthenticateTask.encode(this.username) + "&client_id=" + this.owner.welcomeForm.midlet.clientId;
			this.response = RequestHelper.encryptBytes(dataLine.getBytes(), this.connection);
			// handleLoginResponse also posts -6 or -7 with the status text.
			this.success = this.owner.handleLoginResponse(this.response);
		}
		// With no reply, interrupt() clears running and posts 1, so the final message below is
		// skipped.
		if(this.response == null) {
			interrupt();
			this.owner.startInterrupter();
		}
		if(this.running) {
			// Reached only with a reply; posting -1 resets the title.
			this.owner.sendMessage(this.response == null ? 1 : -1);
		}
	}
	
	@Override
	public final void interrupt() {
		// Cleared first so that onRunFinished posts nothing more. The finally block still
		// interrupts and posts 1, even when close throws.
		this.running = false;
		try {
			if(this.connection != null) {
				this.connection.close();
			}
		} catch(Exception e) {
			return;
		} finally {
			super.interrupt();
			this.owner.sendMessage(1);
		}
	}
	
	@Override
	public final boolean isPending() {
		// True only while running after an accepted reset, and isStarted is its exact negation.
		return this.running && this.success;
	}
	
	@Override
	public final boolean isStarted() {
		return !this.running || !this.success;
	}
	
}
