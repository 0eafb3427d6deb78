package com.valrenix.push.impl;

/**
 * Defines the format for settings synchronization syntax.
 *
 */
final class SettingsQuery {

	/** The <code>NotificationSettings</code> to read values from. */
	final NotificationSettings settings;
	/** The type of operation to perform. */
	final String operation;
	/** The output method to use. */
	final String output;

	/**
	 * Constructs a new query instance using query parameters from a given <code>NotificationSettings</code> object.
	 *
	 * @param settings the <code>NotificationSettings</code> to read from
	 * @param operation the operation to perform
	 * @param output the output method to use
	 */
	SettingsQuery(final NotificationSettings settings, final String operation, final String output) {
		this.settings = settings;
		this.operation = operation;
		this.output = output;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString() {
		// Every value after output is 0 or 1. Unlike LocationQuery, no id parameter is added.
		StringBuffer b = new StringBuffer();
		b.append( "op="        + this.operation )
		 .append( "&output="   + this.output    )
		 .append( "&location=" + this.settings.locationFlag() )
		 .append( "&position=" + this.settings.positionFlag() )
		 .append( "&mobile_data=" + this.settings.operatorCampaignFlag() )
		 .append( "&push="     + this.settings.notificationFlag() )
		 .append( "&push_op="  + this.settings.campaignFlag() )
		 .append( "&push_3p="  + this.settings.serviceNotificationFlag() )
		 .append( "&odnotif="  + this.settings.operatorNotificationFlag() )
		 .append( "&odnotif_op=" + this.settings.mobileDataFlag() )
		 .append( "&odnotif_3p=" + this.settings.thirdPartyCampaignFlag() )
		 .append( "&push_srv="   + this.settings.silentNotificationFlag() )
		 .append( "&push_slt="   + this.settings.thirdPartyNotificationFlag() );
		 
		return b.toString();
	}
}
