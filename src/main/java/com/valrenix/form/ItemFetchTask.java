/*
 * Loads the data for one store item on a worker task. It first asks RequestHelper.buildMessage for
 * a payload keyed by the item's name and detail ids. Only when that yields nothing or the
 * controller rejects it does the task open a connection to the item's icon URL and fetch a payload
 * there. A fetched payload that the controller accepts is handed back to
 * RequestHelper.processMessage with the same ids. The pending and started flags reflect whether
 * the controller accepted a payload.
 */
package com.valrenix.form;

import java.util.Hashtable;

import com.valrenix.text.TextUtils2;
import com.valrenix.scheduler.worker.TaskWrapper;
import com.valrenix.comm.Communication;
import com.valrenix.main.RequestHelper;

final class ItemFetchTask extends TaskWrapper {

	final CategoryTask categoryTask;
	private final StoreItem item;
	/**
	 * A null filter makes the controller's handleResponse run with defaultOnly set.
	 */
	private final String filter;
	private final Hashtable params;
	
	Communication session = null;
	byte[] payload = null;
	/**
	 * Nothing in this class clears running, so isPending here follows succeeded alone.
	 */
	boolean running = true;
	boolean succeeded = false;
	
	ItemFetchTask(CategoryTask categoryTask, StoreItem item, String filter, Hashtable params) {
		this.categoryTask = categoryTask;
		this.item = item;
		this.filter = filter;
		this.params = params;
	}
	
	@Override
	public final void run() {
		// Non-numeric fields are parsed with parseIntSafe rather than a plain integer parse.
		int id = TextUtils2.parseIntSafe(item.getName());
		int htmlId = TextUtils2.parseIntSafe(item.detail.htmlId);
		int htmlLinkId = TextUtils2.parseIntSafe(item.detail.htmlLinkId);
		long timestamp = TextUtils2.parseIntSafe(item.detail.timestamp);
		
		this.categoryTask.controller.form.midlet.getSettings();
		payload = RequestHelper.buildMessage(htmlId, id, htmlLinkId, timestamp);
		boolean defaultOnly = filter == null;
		// Short-circuit order matters: handleResponse runs only on a non-empty payload, and the
		// network path runs only when that first payload is missing, empty or rejected.
		if ( payload == null || payload.length <= 0 
				|| !(succeeded = this.categoryTask.controller.handleResponse(payload, item, filter, defaultOnly)) ) {
			this.categoryTask.controller.form.midlet.getSettings();
			session = RequestHelper.request(item.getIconUrl());
			if ( session != null ) {
				this.categoryTask.controller.form.midlet.getSettings();
				payload = RequestHelper.encodeRequest(params, session);
				defaultOnly = filter == null ? true : false;
				// Only an accepted network payload is passed to processMessage together with the
				// item's ids.
				if ( succeeded = this.categoryTask.controller.handleResponse(payload, item, filter, defaultOnly) ) {
					this.categoryTask.controller.form.midlet.getSettings();
					RequestHelper.processMessage(htmlId, id, htmlLinkId, timestamp, payload);
				}
			}
		}
	}

	@Override
	public final boolean isPending() {
		return running && succeeded;
	}

	@Override
	public final boolean isStarted() {
		return !running || !succeeded;
	}
	
}
