package com.valrenix.push.impl;

/**
 * Keeps only the last values delivered. Fields are plain, and callers read them after Thread.join,
 * which makes writes from the joined thread visible.
 */
abstract class AbstractResultCallback implements ResultCallback {

	/** The list of results fetched from asynchronous task results. */
	NotificationItem[] results;
	/** The status of the notification. */
	boolean success = false;
	/** An optional message when free form response is expected. */
	String  message = null;

	/** The local query result. */
	int resultCode = -1;
	/** The push status. */
	int status = -1;

	AbstractResultCallback(byte unused) {
	}

	/* (non-Javadoc)
	 * @see com.valrenix.push.impl.ResultCallback#onResults(com.valrenix.push.impl.NotificationItem[], int)
	 */
	@Override
	public final void onResults(final NotificationItem[] results, final int resultCode) {
		this.results    = results;
		this.resultCode = resultCode;
	}

	/* (non-Javadoc)
	 * @see com.valrenix.push.impl.ResultCallback#onResult(java.lang.String, boolean, int)
	 */
	@Override
	public final void onResult(final String tag, final boolean ok, final int resultCode) {
		// resultCode is shared with onResults, so whichever call comes last decides it.
		this.message    = tag;
		this.success    = ok;
		this.resultCode = resultCode;
	}

}
