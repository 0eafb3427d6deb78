package com.valrenix.form;

import com.valrenix.scheduler.worker.ArrayTaskGroup;
import com.valrenix.scheduler.worker.TaskWrapper;
import com.valrenix.scheduler.worker.TrackedThread;

import java.util.Hashtable;

 /**
  * Loads up to ten listing images through ImageLoadTask workers run as one ArrayTaskGroup, then
  * reports the combined result.
  */
 final class ImageLoadBatchTask extends TrackedThread {
	
	final DetailController owner;
	
	private final boolean parallel;
	private final String assetId;
	
 	ImageLoadBatchTask (DetailController owner, String assetId)
	{
		super();
		this.owner = owner;
		this.parallel = true;
		this.assetId = assetId;
	}
	
	@Override
	public final void onRunFinished() 
	{
		
		//publish status
		this.owner.sendStatus(0);
		
		//create headers for separate http connections
		Hashtable headers = new Hashtable();
		// One header table is shared by every image task.
		headers.put("Cookie", "JSESSIONID=" + this.owner.owner.midlet.getCode());
		
		//get images list
		Listing detail = ((DetailConfig)this.owner.owner.presenter).getDetail();
		ListingDetail[] items = detail.getItems();
		int itemCount = items != null ? items.length : 0;
		
		//create task array
		TaskWrapper[] fetchers = new TaskWrapper[itemCount];
		
		// Only the first ten items get tasks; slots past ten and items without a URL stay null in
		// the array.
		for (int i = 0; i < itemCount && i < 10; ++i)
		{
			ListingDetail image = items[i];
			if (image.url != null && image.url.length() != 0)
			{
				//create image fetch task
				fetchers[i] = new ImageLoadTask 
				(
					this,
					detail, 
					image,
					this.assetId,
					i, 
					headers
				);
			}
		}
		
		//final task
		ArrayTaskGroup taskList = null;
		if (this.parallel)
		{
    		//create parallel task wrapper
    		taskList = new ArrayTaskGroup (
    			fetchers, 
    			1
    		);
    		
		}
		else
		{
    		//create serial task wrapper
    		taskList = new ArrayTaskGroup (
    			fetchers, 
    			2
    		);
		}		
		
		//run pictures load
		try
		{
			taskList.start();
			taskList.join();
		}
		catch (Exception e) 
		{
			
		}
		
		//all threads completed, report result
		this.owner.sendMessage(itemCount != 0 && !taskList.isPending() ? 1 : -1);
	}
	
	//handle runtime interruption
	@Override
	public final void interrupt() 
	{
		super.interrupt();
		
		//publish status
		this.owner.sendStatus(1);
	}

}
