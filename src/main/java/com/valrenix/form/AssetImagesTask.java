package com.valrenix.form;

import com.valrenix.comm.Communication;
import com.valrenix.scheduler.worker.TrackedThread;
import com.valrenix.main.RequestHelper;

import java.util.Hashtable;

 /**
  * Posts a Store/GetAssetImages request for one asset and hands the reply to the owner's asset
  * list parser.
  */
 final class AssetImagesTask extends TrackedThread {
	
	final DetailController owner;
	
	//connection resource
	Communication connection = null;
	
	//response data
	byte[] response = null;
	
	//state flags
	boolean active = true;			//the task will run
	boolean succeeded = false;		//the task succeeded
	
	//private
	private final String assetId;
	
 	AssetImagesTask (DetailController owner, String assetId)
	{
		super();
		this.owner = owner;
		this.assetId = assetId;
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
			// Form body sent to the server URL; for example, asset 42 gives
			// op=Store/GetAssetImages&asset_id=42.
			String postData = "op=Store/GetAssetImages" + "&asset_id=" + assetId;
				
			//check server
			this.owner.owner.midlet.getSettings();
			
			//send data, get response
			response = RequestHelper.sendBytes(headers,	postData.getBytes(), connection);
			
			//check response data
			try
			{
				// A parser exception is swallowed and leaves succeeded false; only a null response
				// counts as failure below.
				this.succeeded = this.owner.parseAssetList(this.response);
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
 			
 			// interrupt() clears active and sends status 1 itself, so no second status follows.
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
