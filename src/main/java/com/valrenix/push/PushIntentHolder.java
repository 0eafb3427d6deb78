package com.valrenix.push;

/**
 * Holds a PushIntent for its handlers; flag K tells it was shown, flag L that it was delivered.
 */
public class PushIntentHolder {

	protected final PushIntent pushIntent;

	public PushIntentHolder(PushIntent pushIntent) {
		this.pushIntent = pushIntent;
	}

	public final PushIntent getIntent() {
		return this.pushIntent;
	}

	public boolean isFlagKSet() {
		return this.pushIntent != null && this.pushIntent.shown;
	}

	public boolean isFlagLSet() {
		return this.pushIntent != null && this.pushIntent.delivered;
	}

	@Override
	public String toString() {
		return "PushIntentHolder: " + this.pushIntent + " shown=" + isFlagKSet() + " delivered=" + isFlagLSet();
	}
}
