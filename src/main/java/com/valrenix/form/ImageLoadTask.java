package com.valrenix.form;

import com.valrenix.comm.Communication;
import com.valrenix.scheduler.worker.TaskWrapper;
import com.valrenix.text.TextUtils2;
import com.valrenix.main.RequestHelper;

import java.util.Hashtable;

 /**
  * Loads one gallery image, using the cached copy when the owner accepts it, otherwise downloading
  * from the image URL and caching the result.
  */
 final class ImageLoadTask extends TaskWrapper {
	
	final ImageLoadBatchTask owner;
	
	//connection resource
	Communication connection = null;
	
	//response data
	byte[] response = null;
	
	//state flags
	boolean active = true;			//the task will run
	boolean succeeded = false;		//the task succeeded
	
	//private
	private final int index;
	private final Hashtable headers;
	private final Listing detail;
	private final ListingDetail imageInfo;
	private final String assetId;
	
 	ImageLoadTask (ImageLoadBatchTask owner, Listing detail, ListingDetail imageInfo, String assetId, int index, Hashtable headers)
	{
		super();
		this.owner = owner;
		this.index = index;
		this.headers = headers;
		this.detail = detail;
		this.imageInfo = imageInfo;
		this.assetId = assetId;
	}
	
	@Override
	public final void run() 
	{

		//get app data
		int app_id = TextUtils2.parseIntSafe(this.detail.getTitle());
		int msgType = TextUtils2.parseIntSafe(this.imageInfo.typeCode);
		int msgVer = TextUtils2.parseIntSafe(this.imageInfo.versionCode);
		long msgDate = TextUtils2.parseIntSafe(this.imageInfo.timestamp);
		
		//check server
		this.owner.owner.owner.midlet.getSettings();
		
		//read cached data
		this.response = RequestHelper.buildMessage(msgType, app_id, msgVer, msgDate);
		
		//use cached data, if any
		if (this.response != null && this.response.length > 0)
		{
			// Assignment in the condition: the result lands in succeeded, and a cached image the
			// handler accepts ends the run here.
			if (this.succeeded = this.owner.owner.handleImageResult(this.response, this.index))
			{
				//succeeded
				return;
			}
		}
		
		//check server
		this.owner.owner.owner.midlet.getSettings();
		
		//send request to server
		connection = RequestHelper.request(this.imageInfo.url);
		// With no connection, response keeps whatever the cache returned and succeeded stays
		// false.
		if (this.connection != null)
		{
			//check server
			this.owner.owner.owner.midlet.getSettings();
			
			//send headers, get response
			this.response = RequestHelper.encodeRequest(this.headers, connection);
			
			//check response data
			if (this.succeeded = this.owner.owner.handleImageResult(this.response, this.index))
			{
				
				//check server
				this.owner.owner.owner.midlet.getSettings();
				
				//cache response data
				RequestHelper.processMessage(msgType, app_id, msgVer, msgDate, this.response);
				
			}

		}
		
	}
	
	@Override
	public final boolean isPending() 
	{
		// True only while active and the handler accepted the image; active is never cleared in
		// this class.
		return this.active && this.succeeded;
	}
	
	@Override
	public final boolean isStarted() 
	{
		// Always the negation of isPending().
		return !this.active || !this.succeeded;
	}
	
}
