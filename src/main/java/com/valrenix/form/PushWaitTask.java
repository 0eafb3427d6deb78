package com.valrenix.form;

import com.valrenix.scheduler.worker.TrackedThread;
import com.valrenix.main.Midlet;
import com.valrenix.push.PushApi;

/**
 * Starts the push registration and waits for it to end.
 */
final class PushWaitTask extends TrackedThread {
	
	/** The parent controller. */
	final FormController owner;
	
	/** The user ID. */
	private final String username;
	
	/** The user's password. */
	private final String token;
	
	/** The running flag. */
	boolean running = true;
	
	/** The success flag. */
	boolean finished = true;
	
	/**
	 * Creates a new push wait task.
	 * @param owner the parent controller.
	 * @param username the user ID.
	 * @param token the user's password.
	 */
	PushWaitTask(FormController owner, String username, String token) {
		super();
		this.owner = owner;
		this.username = username;
		this.token = token;
	}
	
	@Override
	public final void onRunFinished() {
		// With push disabled nothing is posted, not even the closing -1.
		if(Midlet.isPushEnabled) {
			this.owner.sendMessage(0);
			// Both values must be non-empty. Otherwise no pull starts, but -1 is still posted.
			if(this.username != null && this.username.length() > 0 && this.token != null && this.token.length() > 0) {
				Thread pushPull = (Thread) PushApi.startPull(this.owner.welcomeForm.getApplicationContext(), StoreForm2.class, "R",
						this.username, this.token);
				if(pushPull != null) {
					try {
						if(pushPull.isAlive()) {
							// This task ends only after the pull thread has ended.
							pushPull.join();
						}
					} catch(Exception ex) {
						// An interrupt while waiting posts 1 and then still falls through to -1.
						this.owner.sendMessage(1);
					}
				}
			}
			this.owner.sendMessage(-1);
		}
	}
	
	@Override
	public final void interrupt() {
		// Unlike the other tasks, interrupting this one posts no message.
		this.running = false;
		super.interrupt();
	}
	
	@Override
	public final boolean isPending() {
		// finished starts true and nothing here changes it, so the result follows running alone.
		return this.running && this.finished;
	}
	
	@Override
	public final boolean isStarted() {
		return !this.running || !this.finished;
	}
	
}
