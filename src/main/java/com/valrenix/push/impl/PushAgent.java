package com.valrenix.push.impl;

import com.valrenix.push.PushIntent;
import com.valrenix.push.PushIntentHolder;

/**
 * Handles the intent received from push notification broadcasts.
 * 
 */
public class PushAgent extends PushIntentHolder {

	/**
	 * Constructs a push agent instance bound to a push intent.
	 * 
	 * @param intent the push intent to bind to
	 */
	protected PushAgent(final PushIntent intent) {
		super(intent);
	}
	
	/**
	 * Toggles the dispatched state of the push intent.
	 */
	public final void clear() {
		// Does nothing without an intent. Otherwise it toggles, so calling it twice restores the
		// previous dispatched state.
		if (pushIntent != null)
			pushIntent.toggleDispatched();
	}
	
	/**
	 * Gets the push broadcast event handler.
	 * 
	 * @return the push event handler
	 */
	public final PushParams getParams() {
		// Returns null when no intent is bound.
		PushParams handler = null;
		if (this.pushIntent == null)
			handler = null; 
		else
			handler = this.pushIntent.getEventHandler();
		return handler;
	}

	/* (non-Javadoc)
	 * @see com.valrenix.push.PushIntentHolder#isFlagKSet()
	 */
	@Override
	public final boolean isFlagKSet() {
		// These overrides add no behaviour; they only make the methods final for subclasses of
		// PushAgent.
		return super.isFlagKSet();
	}
	
	/* (non-Javadoc)
	 * @see com.valrenix.push.PushIntentHolder#isFlagLSet()
	 */
	@Override
	public final boolean isFlagLSet() {
		return super.isFlagLSet();
	}
	
	/* (non-Javadoc)
	 * @see com.valrenix.push.PushIntentHolder#toString()
	 */
	@Override
	public String toString() {
		return super.toString();
	}
}
