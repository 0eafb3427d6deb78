package com.valrenix.push.impl;

/**
 * onResults carries list queries and onResult carries single status updates;
 * AbstractResultCallback keeps both so the caller can read them after joining the task thread.
 */
public interface ResultCallback {
	
	/**
	 * Tells the callback remote query results.
	 * 
	 * @param results the list of query results
	 * @param resultCode the query result code
	 */
	public void onResults(final NotificationItem[] results, final int resultCode);
	
	/**
	 * Tells the callback a status update was processed.
	 * 
	 * @param tag the unique identifier of this status
	 * @param ok the status of the notification
	 * @param resultCode the local query result
	 */
	public void onResult(final String tag, final boolean ok, final int resultCode);

}
