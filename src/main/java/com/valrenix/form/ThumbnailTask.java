/*
 * Fetches and applies one result's icon for ThumbnailLoader, keyed by ids parsed from the entry's
 * own fields. The delivery result sets succeeded, which the task-state queries report.
 */
package com.valrenix.form;

import java.util.Hashtable;

import com.valrenix.comm.Communication;
import com.valrenix.scheduler.worker.TaskWrapper;
import com.valrenix.text.TextUtils2;
import com.valrenix.main.RequestHelper;

final class ThumbnailTask extends TaskWrapper {
	final ThumbnailLoader owner;
	private final StoreItem item;
	private final Hashtable headers;
	Communication connection = null;
	byte[] responseData = null;
	boolean running = true;
	boolean succeeded = false;
	
	
	ThumbnailTask(ThumbnailLoader owner, StoreItem item, Hashtable headers) {
		super();
		this.owner = owner;
		this.item = item;
		this.headers = headers;
	}
	
  @Override
  public final void run() {
  	int categoryId = TextUtils2.parseIntSafe(item.getName());
  	int agentId = TextUtils2.parseIntSafe(item.detail.downloadCount);
  	int iconId = TextUtils2.parseIntSafe(item.detail.url);
  	long revision = TextUtils2.parseIntSafe(item.detail.name);
  	owner.owner.form.session.getSettings();
  	
    // Try the cached copy first, then download the icon and cache it.
    responseData = RequestHelper.buildMessage(agentId,categoryId,iconId,revision);
    
    // By short-circuit, succeeded is assigned here only when stored bytes exist; a failed delivery
    // of those bytes still leads to the download.
    if(responseData == null || responseData.length <= 0 || !(succeeded = owner.owner.deliverResponse(responseData,item))) {
      owner.owner.form.session.getSettings();
      connection = RequestHelper.request(item.getIconUrl());
      if(connection != null) {
        owner.owner.form.session.getSettings();
        responseData = RequestHelper.encodeRequest(headers,connection);
        succeeded = owner.owner.deliverResponse(responseData,item);
        
        // Only an icon the controller accepted is stored, so a rejected download is not kept.
        if(succeeded) {
          owner.owner.form.session.getSettings();
          RequestHelper.processMessage(agentId,categoryId,iconId,revision,responseData);
        }
      }
    }
  }

	@Override
	public final boolean isPending() {
		// Nothing in this class clears running, so this reports succeeded.
		return running && succeeded;
	}
	
	@Override
	public final boolean isStarted() {
		return !running || !succeeded;
	}
}
