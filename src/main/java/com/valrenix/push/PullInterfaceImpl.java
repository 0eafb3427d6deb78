/*
 * Binder implementation that forwards each remote command to its PullService: pullNow and
 * pullAgain both start polling, and stopPull stops it.
 */
package com.valrenix.push;

final class PullInterfaceImpl extends PullInterfaceStub {
	final PullService service;

	PullInterfaceImpl(PullService service) {
		super();
		this.service = service;
	}

	@Override
	public final void pullNow() {
		this.service.startPolling();
	}

	@Override
	public final void pullAgain() {
		this.service.startPolling();
	}

	@Override
	public final void stopPull() {
		this.service.stopPolling();
	}
}
