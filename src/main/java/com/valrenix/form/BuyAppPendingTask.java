package com.valrenix.form;

import com.valrenix.comm.Communication;
import com.valrenix.scheduler.worker.TrackedThread;
import com.valrenix.main.RequestHelper;

import java.util.Hashtable;

 /**
  * Tells the server that a purchase of appId is pending and passes the reply to the owner's status
  * parser with -1.
  */
 final class BuyAppPendingTask extends TrackedThread {
	
	final DetailController owner;
	
	//connection resource
	Communication connection = null;
	
	//response data
	byte[] response = null;
	
	//state flags
	boolean active = true;			//the task will run
	boolean succeeded = false;		//the task succeeded
	
	//private
	private final String appId;
	
 	BuyAppPendingTask (DetailController owner, String appId)
	{
		super();
		this.owner = owner;
		this.appId = appId;
	}
	
	@Override
	public final void onRunFinished() 
	{
		
		//publish status
		this.owner.sendStatus(0);
		
		//create standard headers
		Hashtable headers = new Hashtable();
		headers.put("Cookie", "JSESSIONID=" + this.owner.owner.midlet.getCode());

		//check server
		this.owner.owner.midlet.getSettings();
		
		//send request to server
		connection = RequestHelper.request(this.owner.owner.midlet.serverAddress2);
		if (connection != null)
		{
			// For example, app 7 gives op=buyapp&status=pending&app_id=7.
			String postData = "op=buyapp&status=pending" + "&app_id=" + this.appId;
			
			//check server
			this.owner.owner.midlet.getSettings();
			
			//send data, get response
			response = RequestHelper.sendBytes(headers,	postData.getBytes(), connection);
			
			//check response data
			try
			{
				// Parse errors are ignored and leave succeeded false; success below tracks only
				// whether any reply arrived.
				this.succeeded = this.owner.handleStatusResult(this.response, -1);
			}
			catch (Exception e)
			{
				
			}
		}
		
		//handle no data
     	boolean success = this.response != null;
     	if (!success)
     	{	
 			//callback, error
 			interrupt();
 			
 			// interrupt() has already cleared active and sent status 1, so the status below is not
 			// sent again.
 			this.owner.startInterrupter();
     	}
     	
		//publish status
     	int result = !success? 1 : (-1);
     	if (active) this.owner.sendStatus(result);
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
			if (this.connection != null) this.connection.close();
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
		return this.active && this.succeeded;
	}
	
	@Override
	public final boolean isStarted() 
	{
		return !this.active || !this.succeeded;
	}

}
