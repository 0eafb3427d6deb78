package com.valrenix.push.impl;

/**
 * One inbox entry as the server lists it.
 */
public final class NotificationItem {

	private String publicId;
	private String title;
	private String sentDate;
	private String msgStatus;
	private String campaignType;
	private int type;

	public final void setPublicId(String publicId) { this.publicId = publicId; }
	public final void setTitle(String title) { this.title = title; }
	public final void setSentDate(String sentDate) { this.sentDate = sentDate; }
	public final void setMsgStatus(String msgStatus) { this.msgStatus = msgStatus; }
	public final void setCampaignType(String campaignType) { this.campaignType = campaignType; }
	public final void setType(int type) { this.type = type; }

	public final String getId() { return this.publicId; }
	public final String getMessage() { return this.title; }
	public final String getTimestamp() { return this.sentDate; }

	// The campaign type names the sender; push messages come from the operator.
	public final String getSender() {
		return this.campaignType != null ? this.campaignType : this.type == 1 ? "PUSH" : "On-Demand";
	}
}
