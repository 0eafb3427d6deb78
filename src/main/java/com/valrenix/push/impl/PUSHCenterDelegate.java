package com.valrenix.push.impl;

/**
 * Receives the push center's campaigns, pushes, errors and initialization result.
 */
public abstract class PUSHCenterDelegate {

	public abstract boolean onDemandCampaign(PushAgent handler);

	public abstract boolean onPushReceived(PushAgent handler);

	public abstract void onError(int error, String message);

	public abstract void onInit(int init);
}
