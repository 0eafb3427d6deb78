package com.valrenix.push.impl;

import java.io.Serializable;

/**
 * Saves notification preference settings.
 *
 */
public final class NotificationSettings extends PushBase implements Serializable {

	/** Location enabled flag.          */
	boolean location             = true;
	/** Position enabled flag.          */
	boolean position             = true;
	/** Flag reported as mobile_data.   */
	boolean operatorCampaign     = true;
	/** Flag reported as odnotif.       */
	boolean operatorNotification = true;
	/** Flag reported as push.          */
	boolean notification         = true;
	/** Flag reported as odnotif_op.    */
	boolean mobileData           = true;
	/** Flag reported as odnotif_3p.    */
	boolean thirdPartyCampaign   = true;
	/** Flag reported as push_op.       */
	boolean campaign             = true;
	/** Flag reported as push_3p.       */
	boolean serviceNotification  = true;
	/** Flag reported as push_srv.      */
	boolean silentNotification   = true;
	/** Flag reported as push_slt.      */
	boolean thirdPartyNotification= true;
	/** The <code>PushSettings</code> instance associated with this instance. */
	transient PushSettings settings = null;

	/**
	 * Constructs an empty class instance.
	 */
	public NotificationSettings() {
	}

	/**
	 * Constructs an instance bound to a <code>PushSettings</code> instance.
	 *
	 * @param settings the settings associated with this instance
	 */
	NotificationSettings(final PushSettings settings) {
		// settings is transient, so a deserialized instance has it null whichever constructor
		// built the original.
		this.settings = settings;
	}

	/**
	 * Gets location enabled state.
	 *
	 * @return the location state to check
	 */
	public final boolean isLocation() {
		return this.location;
	}

	/**
	 * Returns actual location enabled state.
	 *
	 * @return the current location state
	 */
	final int locationFlag() {
		// Each ...Flag method turns its boolean into 1 for true and 0 for false, the form
		// SettingsQuery sends; the others below follow the same pattern.
		return this.isLocation() == true ? 1 : 0;
	}

	/**
	 * Updates the location state with the given flag.
	 *
	 * @param location the new location state to set
	 */
	public final void setLocation(final boolean location) {
		// Setters store the value as given. Nothing is sent until buildQuery is called again.
		this.location = location;
	}

	/**
	 * Returns whether position is enabled.
	 *
	 * @return the position state to check
	 */
	public final boolean isPosition() {
		return this.position;
	}

	/**
	 * Returns actual position enabled state.
	 *
	 * @return the position state to check
	 */
	final int positionFlag() {
		return this.isPosition() == true ? 1 : 0;
	}

	/**
	 * Sets the position state with the given flag.
	 *
	 * @param position the new position state to set
	 */
	public final void setPosition(final boolean position) {
		this.position = position;
	}

	/**
	 * Returns location or position enabled state.
	 *
	 * @return the location state to check
	 */
	final boolean isLocationOrPosition() {
		// True when either flag is set. LocationHandler uses this on provider re-enable to decide
		// between restarting and stopping location updates.
		return (this.location || this.position);
	}
	
	/**
	 * Gets the operator campaign status.
	 *
	 * @return the operator campaign status to check
	 */
	public final boolean isOperatorCampaign() {
		return this.operatorCampaign;
	}
	
	/**
	 * Returns the operator campaign state.
	 *
	 * @return the current operator campaign state
	 */
	final int operatorCampaignFlag() {
		return this.isOperatorCampaign() == true ? 1 : 0;
	}
	
	/**
	 * Sets the operator campaign status.
	 *
	 * @param flag the new status
	 */
	public final void setOperatorCampaign(final boolean flag) {
		this.operatorCampaign = flag;
	}
	
	/**
	 * Gets the operator notification status.
	 *
	 * @return the operator notification status to check
	 */
	public final boolean isOperatorNotification() {
		return this.operatorNotification;
	}
	
	/**
	 * Returns the operator notification state.
	 *
	 * @return the current operator notification state
	 */
	final int operatorNotificationFlag() {
		return this.isOperatorNotification() == true ? 1 : 0;
	}
	
	/**
	 * Sets the operator notification status.
	 *
	 * @param flag the new status
	 */
	public final void setOperatorNotification(final boolean flag) {
		this.operatorNotification = flag;
	}

	/**
	 * Sets the mobile data status.
	 *
	 * @param flag the new status
	 */
	public final void setMobileData(final boolean flag) {
		this.mobileData = flag;
	}

	/**
	 * Gets the mobile data status.
	 *
	 * @return the mobile data status to check
	 */
	public final boolean isMobileData() {
		return this.mobileData;
	}

	/**
	 * Returns the mobile data state.
	 *
	 * @return the current mobile data state
	 */
	final int mobileDataFlag() {
		return this.isMobileData() == true ? 1 : 0;
	}

	/**
	 * Sets the third-party campaign status.
	 *
	 * @param flag the new status
	 */
	public final void setThirdPartyCampaign(final boolean flag) {
		this.thirdPartyCampaign = flag;
	}
	
	/**
	 * Gets the third-party campaign status.
	 *
	 * @return the third-party campaign status to check
	 */
	public final boolean isThirdPartyCampaign() {
		return this.thirdPartyCampaign;
	}
	
	/**
	 * Returns the third-party campaign state.
	 *
	 * @return the current third-party campaign state
	 */
	final int thirdPartyCampaignFlag() {
		return this.isThirdPartyCampaign() == true ? 1 : 0;
	}
		
	/**
	 * Gets the push notification status.
	 *
	 * @return the push notification status to check
	 */
	public final boolean isNotification() {
		return this.notification;
	}
		
	/**
	 * Returns the current notification state.
	 *
	 * @return the current notification state
	 */
	final int notificationFlag() {
		return this.isNotification() == true ? 1 : 0;
	}
		
	/**
	 * Sets the notification status.
	 *
	 * @param flag the new status
	 */
	public final void setNotification(final boolean flag) {
		this.notification = flag;
	}
		
	/**
	 * Gets the campaign status.
	 *
	 * @return the campaign status to check
	 */
	public final boolean isCampaign() {
		return this.campaign;
	}
	
	/**
	 * Returns the current campaign state.
	 *
	 * @return the current campaign state
	 */
	final int campaignFlag() {
		return this.isCampaign() == true ? 1 : 0;
	}
	
	/**
	 * Sets the campaign status.
	 *
	 * @param flag the new status
	 */
	public final void setCampaign(final boolean flag) {
		this.campaign = flag;
	}
	
	/**
	 * Gets the service notification status.
	 *
	 * @return the service notification status to check
	 */
	public final boolean isServiceNotification() {
		return this.serviceNotification;
	}
		
	/**
	 * Returns the current service notification state.
	 *
	 * @return the current service notification state
	 */
	final int serviceNotificationFlag() {
		return this.isServiceNotification() == true ? 1 : 0;
	}
		
	/**
	 * Sets the service notification status.
	 *
	 * @param flag the new status
	 */
	public final void setServiceNotification(final boolean flag) {
		this.serviceNotification = flag;
	}
	
	/**
	 * Gets the silent notification status.
	 *
	 * @return the silent notification status to check
	 */
	public final boolean isSilentNotification() {
		return this.silentNotification;
	}
		
	/**
	 * Returns the current silent notification state.
	 *
	 * @return the current silent notification state
	 */
	final int silentNotificationFlag() {
		return this.isSilentNotification() == true ? 1 : 0;
	}
		
	/**
	 * Sets the silent notification status.
	 *
	 * @param flag the new status
	 */
	public final void setSilentNotification(final boolean flag) {
		this.silentNotification = flag;
	}
	
	/**
	 * Gets the third party notification status.
	 *
	 * @return the third party notification status to check
	 */
	public final boolean isThirdPartyNotification() {
		return this.thirdPartyNotification;
	}
		
	/**
	 * Returns the third party notification state.
	 *
	 * @return the current third party notification state
	 */
	final int thirdPartyNotificationFlag() {
		return this.isThirdPartyNotification() == true ? 1 : 0;
	}
		
	/**
	 * Sets the third party notification status.
	 *
	 * @param flag the new status
	 */
	public final void setThirdPartyNotification(final boolean flag) {
		this.thirdPartyNotification = flag;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString() {
		StringBuffer b = new StringBuffer();
		b.append( " location="        + this.location )
		 .append( " position="        + this.position )
		 .append( " mobile_data="     + this.operatorCampaign )
		 .append( " campaign="        + this.operatorNotification )
		 .append( " notification="    + this.notification )
		 .append( " operatorNotification=" + this.campaign )
		 .append( " thirdPartyNotification="+ this.serviceNotification )
		 .append( " operatorCampaign="     + this.mobileData )
		 .append( " thirdPartyCampaign="   + this.thirdPartyCampaign )
		 .append( " serviceNotification="  + this.silentNotification )
		 .append( " silentNotification="   + this.thirdPartyNotification );

	    return b.toString();
	}

	/**
	 * Builds a query string from these settings.
	 *
	 * @param type the type of operation to perform
	 * @param output the output method to use
	 *
	 * @return the query string
	 */
	final String buildQuery(final String type, final String output) {
		// SettingsQuery reads the flag methods at call time, so the query reflects the settings as
		// they are now.
		return new SettingsQuery(this, type, output).toString();
	}
}
