/*
 * Loads icons for the current results after the search. It builds one ThumbnailTask per entry that
 * has an icon URL, all sharing one cookie header table, runs them as an ArrayTaskGroup and waits,
 * then posts an end-of-run signal.
 */
package com.valrenix.form;

import java.util.Hashtable;

import com.valrenix.scheduler.worker.ArrayTaskGroup;
import com.valrenix.scheduler.worker.TaskWrapper;
import com.valrenix.scheduler.worker.TrackedThread;

final class ThumbnailLoader extends TrackedThread {
 	final SearchController owner;
    private final boolean parallel;
    
    ThumbnailLoader(SearchController owner) {
    	super();
    	this.owner = owner;
      parallel = true;
    }
    
    @Override
    public final void onRunFinished() {
      owner.sendMessage(0);
      
      Hashtable headers = new Hashtable();
      headers.put("Cookie","JSESSIONID=" + owner.form.session.getCode());
      int resultCount = ((SearchResults)owner.form.strings).getResultCount();
      // Entries without an icon URL leave a null slot in the array.
      TaskWrapper[] items = new TaskWrapper[resultCount];
      
      for(int i = 0; i < resultCount; i++) {
      	StoreItem item = (StoreItem)((SearchResults)owner.form.strings).getResult(i);
        
        if(item != null && item.getIconUrl() != null) {
          items[i] = new ThumbnailTask(this,item,headers);
        }
      }
      
      ArrayTaskGroup threads;
      
      // parallel is always true, so the group gets 1.
      if(parallel)
        threads = new ArrayTaskGroup(items,1);
      else
        threads = new ArrayTaskGroup(items,2);
      
      try {
        threads.start();
        threads.join();
      }
      catch(Exception e) {
      	
      }
      
      int signal = 1;
      
      // No results or a pending group give -1, which resets the banner; otherwise 1, shown as a
      // failure but not retried.
      if(resultCount == 0 || threads.isPending())
        signal = -1;
      
      owner.sendSignal(signal);
   }
   
   @Override
   public final void interrupt() {
      super.interrupt();
      owner.sendMessage(1);
   }
}
