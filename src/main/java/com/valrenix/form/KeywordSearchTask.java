/*
 * Runs a keyword-only app search on a worker thread: it posts a loading message, sends the keyword
 * with the session cookie, and hands the reply to the controller's fallback parser, which fills
 * the shared results and posts list updates. A null reply interrupts this task and the
 * controller's work, and the running and succeeded flags feed the task-state queries.
 */
package com.valrenix.form;

import java.util.Hashtable;

import com.valrenix.comm.Communication;
import com.valrenix.scheduler.worker.TrackedThread;
import com.valrenix.main.RequestHelper;

final class KeywordSearchTask extends TrackedThread {
	final SearchController owner;
	private final String keyword;
	Communication connection = null;
	byte[] responseData = null;
	boolean running = true;
	boolean succeeded = false;
	
	
	KeywordSearchTask(SearchController owner, String keyword) {
   	super();
   	this.owner = owner;
     this.keyword = keyword;
   }
	
	@Override
	public final void onRunFinished() {
    	owner.sendMessage(0);
    	
			Hashtable requestHeaders = new Hashtable();
			requestHeaders.put("Cookie","JSESSIONID=" + owner.form.session.getCode());
			owner.form.session.getSettings();
			connection = RequestHelper.request(owner.form.session.serverAddress2);
			
			// A null keyword skips the request, which leaves responseData null so the failure path
			// below runs.
			if(connection != null && keyword != null) {
				owner.form.session.getSettings();
				byte[] data = ("op=appsearch&key=" + AuthenticateTask.encode(keyword)).getBytes();
				
				responseData = RequestHelper.sendBytes(requestHeaders,data,connection);
				
				try {
					succeeded = owner.parseFallbackResponse(responseData);
				}
				catch(Exception e) {}
			}
			
			// interrupt clears running and posts a counted failure (code 1), so the final message
			// below is skipped.
			if(responseData == null) {
				interrupt();
				owner.startInterrupter();
			}
			
			if(running) {
				int message = responseData == null ? 1 : -1;
				
				owner.sendMessage(message);
			}
   }
	
	@Override
	public final void interrupt() {
		running = false;
		
		try {
			if(connection != null)
				connection.close();
		}
		catch(Exception e) {}
		finally {
			super.interrupt();
			owner.sendMessage(1);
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
