package com.valrenix.form;

import com.valrenix.comm.Communication;
import com.valrenix.scheduler.worker.TrackedThread;
import com.valrenix.text.TextUtils2;
import com.valrenix.main.RequestHelper;

import java.util.Hashtable;

 /**
  * Fetches the listing detail once, trying the local cache before the network. It runs only when
  * the listing has an email value and no tag yet.
  */
 final class DetailFetchTask extends TrackedThread {
	
	final DetailController owner;
	
	//connection resource
	Communication connection = null;
	
	//response data
	byte[] response = null;
	
	//state flags
	boolean active = true;			//the task will run
	boolean succeeded = false;		//the task succeeded
	
	//private
	private final String key;
	
 	DetailFetchTask (DetailController owner, String key)
	{
		super();
		this.owner = owner;
		this.key = key;
	}
	
	@Override
	public final void onRunFinished() 
	{
		
		//publish status
		this.owner.sendStatus(0);
		
		Listing detail = ((DetailConfig)this.owner.owner.presenter).getDetail();
		if (detail != null && detail.getEmail() != null)
		{
			// detail is already non-null here, so this branch depends only on getTag() being null.
			if (detail == null || detail.getTag() == null)
			{

				//get app data
				int app_id = TextUtils2.parseIntSafe(detail.getTitle());
				int msgType = TextUtils2.parseIntSafe(detail.detail.typeCode);
				int msgVer = TextUtils2.parseIntSafe(detail.detail.versionCode);
				long msgDate = TextUtils2.parseIntSafe(detail.detail.timestamp);
				
				//check server
				this.owner.owner.midlet.getSettings();
				
				//read cached data
				response = RequestHelper.buildMessage(msgType, app_id, msgVer, msgDate);
				
				//use cached data, if any
				if (response != null && response.length > 0)
				{
					// Assignment, not comparison: the handler's result is kept in succeeded, and
					// when true the task ends without touching the network.
					if (this.succeeded = this.owner.handleSaveResult(response))
					{
						//succeeded
						return;
					}
				}
				
				//create standard headers
				Hashtable headers = new Hashtable();
				headers.put("Cookie", "JSESSIONID=" + this.owner.owner.midlet.getCode());

				//check server
				this.owner.owner.midlet.getSettings();
				
				//send request to server
				connection = RequestHelper.request(detail.getEmail());
				if (connection != null)
				{
					
					//check server
					this.owner.owner.midlet.getSettings();
					
					//send headers, get response
					response = RequestHelper.encodeRequest(headers, connection);
					
					//check response data
					if (this.succeeded = this.owner.handleSaveResult(response))
					{
						
						//check server
						this.owner.owner.midlet.getSettings();
						
						//cache response data
						RequestHelper.processMessage(msgType, app_id, msgVer, msgDate, response);						
						
					}
					
				}

				//no data from connection / cache
				if (response == null)
				{	
					//halt worker
					interrupt();
					
					// interrupt() has set active to false and sent status 1, so the status line
					// below is skipped on this path.
					this.owner.startInterrupter();
				}
				
				//publish status
				if (active) this.owner.sendStatus(response == null ? 1 : -1);
				
			}
		}
		
	}
	
	//handle runtime interruption
	@Override
	public final void interrupt() 
	{

		//state flags
		active = false;
		
		//make sure we don't log exceptions on close
		try
		{
			//close connection, if any
			if (connection != null) connection.close();
		}
		catch (Exception e) {}
		finally
		{
			super.interrupt();
			
			//publish status
			this.owner.sendStatus(1);
		}
		
	}
	
	@Override
	public final boolean isPending() 
	{
		// True only while the task is still active and the handler accepted the data.
		return this.active && this.succeeded;
	}
	
	@Override
	public final boolean isStarted() 
	{
		// Always the exact negation of isPending().
		return !this.active || !this.succeeded;
	}
	
}
