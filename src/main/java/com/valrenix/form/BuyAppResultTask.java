package com.valrenix.form;

import com.valrenix.comm.Communication;
import com.valrenix.scheduler.worker.TrackedThread;
import com.valrenix.main.RequestHelper;

import java.util.Hashtable;

 /**
  * Reports the final outcome of a purchase, identified by both transaction ids, and passes the
  * reply to parseStatus with the same status code.
  */
 final class BuyAppResultTask extends TrackedThread {
	
	final DetailController owner;
	
	//connection resource
	Communication connection = null;
	
	//response data
	byte[] response = null;
	
	//state flags
	boolean active = true;			//the task will run
	boolean succeeded = false;		//the task succeeded
	
	//private
	private final int status;
	private final String transactionId;
	private final String psTransactionId;
	
 	BuyAppResultTask (DetailController owner, int status, String transactionId, String psTransactionId)
	{
		super();
		this.owner = owner;
		this.status = status;
		this.transactionId = transactionId;
		this.psTransactionId = psTransactionId;
	}
	
	@Override
	public final void onRunFinished() 
	{
		
		//publish status
		this.owner.sendStatus(0);
		
		//create standard headers
		Hashtable headers = new Hashtable();
		headers.put("Cookie", "JSESSIONID=" + this.owner.owner.midlet.getCode());

		//buy status
		String buyStatus = new String();
		// Codes 0, 1 and 2 map to completed, canceled and failed. Any other code leaves buyStatus
		// empty, so "status=" is sent with no value.
		if (this.status == 0)
		{
			buyStatus = "completed";
		}
		else if (this.status == 1)
		{
			buyStatus = "canceled";
		}
		else if (this.status == 2)
		{
			buyStatus = "failed";
		}
		
		//check server
		this.owner.owner.midlet.getSettings();
		
		//send request to server
		connection = RequestHelper.request(this.owner.owner.midlet.serverAddress2);
		if (connection != null)
		{
			// For example, status 1 with ids "a" and "b" gives
			// op=buyapp&status=canceled&tr_id=a&ps_tr_d=b.
			String postData = "op=buyapp&status=" +buyStatus + "&tr_id=" + this.transactionId + "&ps_tr_d=" + this.psTransactionId;
				
			//check server
			this.owner.owner.midlet.getSettings();
			
			//send data, get response
			response = RequestHelper.sendBytes(headers,	postData.getBytes(), connection);
			
			//check response data
			try
			{
				// A parser exception is swallowed, leaving succeeded false.
				this.succeeded = this.owner.handleStatusResult(this.response, this.status);
			}
			catch (Exception e)
			{
				
			}
		}
		
		//handle no data
     	if (this.response == null)
     	{	
 			//callback, error
 			interrupt();
 			
 			// interrupt() already cleared active and sent status 1, so no second status is sent.
 			this.owner.startInterrupter();
     	}
     	
		//publish status
     	if (active) this.owner.sendStatus(this.response == null ? 1 : -1);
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
