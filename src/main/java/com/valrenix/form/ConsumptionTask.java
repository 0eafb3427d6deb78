/*
 * Runs the traffic-consumption request on a tracked worker thread and reports progress to the
 * TrafficPresenter as handler message codes. The request sends the session code as a JSESSIONID
 * cookie, opens a connection to the configured second server address and posts an "op=consumption"
 * body. The reply goes to the presenter's handleResponse, which stores the parsed profile.
 * interrupt closes the open connection and stops further progress messages.
 */
package com.valrenix.form;

import java.util.Hashtable;

import com.valrenix.scheduler.worker.TrackedThread;
import com.valrenix.comm.Communication;
import com.valrenix.main.RequestHelper;

final class ConsumptionTask extends TrackedThread {

	final TrafficPresenter owner;
	
	Communication session = null;
	byte[] payload = null;
	/**
	 * Cleared only by interrupt; while true, onRunFinished may still post its final status
	 * message.
	 */
	boolean running = true;
	/**
	 * Set from the presenter's reply parsing; stays false when there is no reply or parsing
	 * throws.
	 */
	boolean succeeded = false;
	
	ConsumptionTask(TrafficPresenter presenter) {
		this.owner = presenter;
	}
	
	@Override
	public final void onRunFinished() {
		// Code 0 makes ProgressHandler show the loading title icon before the network work begins.
		owner.sendMessage(0);
		Hashtable headers = new Hashtable();
		headers.put( "Cookie", "JSESSIONID=" + owner.form.config.getCode() );
		owner.form.config.getSettings();
		session = RequestHelper.request(owner.form.config.serverAddress2);
		if ( session != null ) { 
			owner.form.config.getSettings();
			String message = new StringBuilder().append("op=").append("consumption").append("&ip=").toString();
			payload = RequestHelper.sendBytes(headers, message.getBytes(), session);
			// Any exception from parsing is swallowed, which leaves succeeded false.
			try {
				succeeded = owner.handleResponse(payload);
			} catch (Exception e) {}
		}
		// A missing reply stops this task through interrupt, which also clears running, and then
		// asks the presenter to start its interrupter.
		if ( payload == null ) {
			interrupt();
			owner.startInterrupter();
		}
		// Skipped after an interrupt, so at most one closing status comes from here; code -1
		// clears the title icon.
		if ( running ) {
			owner.sendMessage( payload == null ? 1 : -1 );
		}
	}

	@Override
	public final void interrupt() {
		running = false;
		try {
			// Closing the connection here unblocks a request still in progress; close errors are
			// ignored so the thread is still interrupted.
			if ( session != null ) { 
				session.close();
			}
		} catch (Exception error) {
		} finally {
			super.interrupt();
			// Code 1 always follows an interrupt, even when no connection was open.
			owner.sendMessage(1);
		}
	}
	
	@Override
	public final boolean isPending() {
		// Pending only while the task is still running and the reply was accepted.
		return running && succeeded;
	}

	@Override
	public final boolean isStarted() {
		// Always the exact negation of isPending.
		return !running || !succeeded;
	}

}
