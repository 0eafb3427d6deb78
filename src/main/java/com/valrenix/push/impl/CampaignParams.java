package com.valrenix.push.impl;

/**
 * Handles the event details of a campaign push notification message.
 * 
 */
public final class CampaignParams extends PushParams {

	/** The name of the campaign. */
	private String campaignName = new String();
	/** The URL of the campaign banner. */
	private String campaignUrl = new String();
	/** The link text of the campaign. */
	private String campaignText = new String();

	/** The priority of the campaign. */
	private int priority = -1;
	/** The number of times the message has been shown. */
	private int repeatCount = -1;
	/** The maximum number of times the message can be shown. */
	private int maxCount = -1;

	/** The message enabled status. */
	private boolean enabled = true;
	/** The message repeat capability state. */
	private boolean repeatable = true;
}
