/*
 * Runnable that calls retry() on its DelayedRetry when the handler runs it.
 */
package com.valrenix.push.message;

final class RetryTask implements Runnable {
	
	final DelayedRetry owner;
	
	RetryTask(final DelayedRetry handler) {
		super();
		
		owner = handler;
	}
	@Override
	public final void run() {
		owner.retry();
	}

}
