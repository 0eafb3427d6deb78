/*
 * Runs a push center registration off the caller's thread and, when register returns a thread that
 * is still alive, waits for it to finish, ignoring any exception from the join.
 */
package com.valrenix.push;

import com.valrenix.push.impl.PushCenter;
import com.valrenix.push.impl.RegistrationRequest;

final class JoinThread extends Thread {
	private final PushCenter owner;
	private final RegistrationRequest request;

	JoinThread(final PushCenter owner, final RegistrationRequest request) {
		super();

		this.owner = owner;
		this.request = request;
	}

	@Override
	public final void run() {
		// Start the registration and wait for its thread to finish
		final Thread thread = (Thread) owner.register(request);
		if (null != thread)
			try {
				if (thread.isAlive())
					thread.join();
			} catch (final Exception e) {
			}
	}
}
