package com.valrenix.form;

import com.valrenix.comm.Communication;
import com.valrenix.scheduler.worker.TrackedThread;
import com.valrenix.main.RequestHelper;

/**
 * Changes the password of a user.
 */
final class ChangePasswordTask extends TrackedThread {
	
	/** The parent controller. */
	final FormController owner;
	
	/** The username. */
	private final String username;
	
	/** The current password. */
	private final String password;
	
	/** The new password. */
	private final String newPassword;
	
	/** The gateway connection. */
	Communication connection = null;
	
	/** The server response. */
	byte[] response = null;
	
	/** The running flag. */
	boolean running = true;
	
	/** The success flag. */
	boolean success = false;
	
	/**
	 * Creates a new password change task.
	 * @param owner the parent controller.
	 * @param username the username.
	 * @param password the current password.
	 * @param newPassword the new password.
	 */
	ChangePasswordTask(FormController owner, String username, String password, String newPassword) {
		super();
		this.owner = owner;
		this.username = username;
		this.password = password;
		this.newPassword = newPassword;
	}
	
	@Override
	public final void onRunFinished() {
		// Code 0 shows the loading title before the request.
		this.owner.sendMessage(0);
		this.owner.welcomeForm.midlet.getSettings();
		this.connection = RequestHelper.request(this.owner.welcomeForm.midlet.serverAddress2);
		if(this.connection != null) {
			this.owner.welcomeForm.midlet.getSettings();
			// Sends the stored password as current and the typed one as new.
			String dataLine = "op=chpasswd&u=" + AuthenticateTask.encode(this.username) + "&p=" + AuthenticateTask.encode(this.password)
					+ "&p_new=" + AuthenticateTask.encode(this.newPassword)
					+ "&client_id=" + this.owner.welcomeForm.midlet.clientId;
			this.response = RequestHelper.encryptBytes(dataLine.getBytes(), this.connection);
			// A rejection posts -5 with the server's text. Success stores the new password and
			// posts nothing here.
			this.success = this.owner.handleAccountResponse(this.newPassword, this.response);
		}
		if(this.response == null) {
			// With no connection or no reply, interrupt() clears running and posts 1, and the
			// interrupter starts. The closing -1 is then skipped.
			interrupt();
			this.owner.startInterrupter();
		}
		if(this.running) {
			// Reached only with a reply, posting -1 to reset the title after either outcome.
			this.owner.sendMessage(this.response == null ? 1 : -1);
		}
	}
	
	@Override
	public final void interrupt() {
		// Cleared before closing, so onRunFinished sends no final message. The finally block still
		// interrupts and posts 1, even if close throws.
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
		// Pending only while running and after the change was accepted; isStarted always returns
		// the opposite.
		return this.running && this.success;
	}
	
	@Override
	public final boolean isStarted() {
		return !this.running || !this.success;
	}
	
}
