/*
 * Coordinates the search screen. It turns clicks into searches and builds the background task
 * groups that fetch results and thumbnails. It parses server replies into the shared SearchResults
 * list and reports progress as integer codes to a StatusHandler: 0 loading, 1 failure, -1 done, -2
 * error with errorMessage, and 2, 3 and 12 list refreshes. Until createHandler has set the
 * handler, sendMessage and sendSignal drop every code.
 */
package com.valrenix.form;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.valrenix.base.FormWorker;
import com.valrenix.base.VersionInfo;
import com.valrenix.scheduler.worker.TaskGroup;
import com.valrenix.scheduler.worker.TrackedThread;
import com.valrenix.text.TextUtils2;
import com.valrenix.text.Utf8String;
import com.valrenix.main.device.DeviceInfo;
import com.valrenix.wifi.WifiStatusReporter;

public final class SearchController extends FormWorker {
	final SearchForm form;
	private Handler handler;
	String errorMessage;
	/**
	 * Counts code-1 messages over the controller's whole life; nothing here resets it, so the
	 * retry limit in StatusHandler spans searches.
	 */
	private int requestCount;
	
	
	public SearchController(SearchForm form) {
		super(form);
		this.form = form;
	}
	
	@Override
	protected final void createHandler() {
		if(handler == null)
			handler = new StatusHandler(this);
	}
	
	
	/**
	 * Code 1 gets arg1 and arg2 set to the next count, so the third failure carries 3. Other codes
	 * go out empty with args 0, so StatusHandler's -1 branch returns before touching the banner.
	 */
	public final void sendMessage(int type) {
		if(type == 1) {
			if(handler != null) {
				Message m = handler.obtainMessage(type);
				m.arg1 = m.arg2 = ++requestCount;
				handler.sendMessage(m);
			}
		}
		else {
			if(handler != null)
				handler.sendEmptyMessage(type);
		}
	}
	
	/**
	 * Posts a code with both args -1, which StatusHandler reads as an end-of-run signal: -1 resets
	 * the banner, and 1 is never retried.
	 */
	public final void sendSignal(int signo) {
		Message m = new Message();
		m.what = signo;
		m.arg1 = m.arg2 = -1;
		
		if(handler != null)
			handler.sendMessage(m);
	}
	
	
	public final void onClick(View v) {
		if(v == form.menuButton)
			form.openOptionsMenu();
		else if(v == form.searchButton || v == form.searchIcon) {
			// With no network the click does nothing and the current results stay.
			if(!new WifiStatusReporter(form).isAnyNetworkConnected()) {
				return;
			}
			
			// Clearing recycles the old bitmaps, and invalidating makes the adapter re-clone the
			// now empty list before new results arrive.
			if(form.strings instanceof SearchResults)
				((SearchResults)form.strings).clearResults();
			
			BaseAdapter adapter = (BaseAdapter)form.resultList.getAdapter();
			
			if(adapter != null)
				adapter.notifyDataSetInvalidated();
			
			startSearch("" + form.searchInput.getText(),"","");
		}
		else if(v == form.backButton)
			form.formManager.onDismiss(form);
	}
	
	
	/**
	 * Long clicks act as ordinary clicks.
	 */
	public final void handleLongClick(View v) { onClick(v); }
	
	
	public final void onItemPicked(AdapterView adapter, int position) {
		// The picked entry's name, description and image are stored on the SearchResults and in
		// session storage under the SearchResults keys, then the form is dismissed.
		if(adapter == form.resultList && position >= 0) {
			// Extrage titlul din lista avuta la dispozitie.
			String clickTitle = ((SearchResults)form.strings).getResultTitle(position);
			String clickSubtitle = ((SearchResults)form.strings).getResultSubtitle(position);
			Object clickDrawable = ((SearchResults)form.strings).getResultData(position);
			AppEntry clickItem = ((SearchResults)form.strings).getResult(position);

			((SearchResults)form.strings).setKeyword(clickTitle);
			((SearchResults)form.strings).setZip(clickSubtitle);
			((SearchResults)form.strings).setExtra(clickDrawable);
			
			form.session.getStorage().put(SearchResults.keyId,clickTitle);
			form.session.getStorage().put(SearchResults.keyName,clickSubtitle);
			// A null image or item skips the put for that key.
			if(clickDrawable != null)
				form.session.getStorage().put(SearchResults.keyIcon,clickDrawable);
			if(clickItem != null)
				form.session.getStorage().put(SearchResults.keyItem,clickItem);
			
			form.formManager.onDismiss(form);
		}
	}
	
	
	public final Thread startSearch(String search, String zip, String category) {
		// Any work still running is interrupted before a new group is built.
		if(isRunning())
			startInterrupter();
		
		SearchFetchTask searchTask;
		TrackedThread thumbnailTask;
		Thread graceTask;
		TaskGroup fetchTaskGroup;
		Thread delayedTask;
		TaskGroup oldTaskGroup;
		TaskGroup bigTaskGroup;
		
		graceTask = createFallbackLogin();
		delayedTask = createDelayedPush(109);
		form.session.getCode();
		searchTask = new SearchFetchTask(this,search,category,zip);
		form.session.getCode();
		thumbnailTask = awaitWorker();
		// The fetch group pairs the result request with the thumbnail loader, and the other pairs
		// the fallback login with the delayed push. Both go into one outer group that is started
		// and returned.
		fetchTaskGroup = new TaskGroup(new Thread[] {searchTask,thumbnailTask},true,false);
		oldTaskGroup = new TaskGroup(new Thread[] {graceTask,delayedTask},true,false);
		bigTaskGroup = new TaskGroup(new Thread[] {fetchTaskGroup,oldTaskGroup},false,false);
		startAttached(bigTaskGroup);
		
		return bigTaskGroup;
	}
	
	
	public final Thread startKeywordSearch(String keyword) {
		if(isRunning())
			startInterrupter();
		
		KeywordSearchTask searchTask;
		TrackedThread thumbnailTask;
		Thread graceTask;
		TaskGroup fetchTaskGroup;
		Thread delayedTask;
		TaskGroup oldTaskGroup;
		TaskGroup bigTaskGroup;
		
		graceTask = createFallbackLogin();
		delayedTask = createDelayedPush(109);
		form.session.getCode();
		searchTask = new KeywordSearchTask(this,keyword);
		form.session.getCode();
		thumbnailTask = awaitWorker();
		fetchTaskGroup = new TaskGroup(new Thread[] {searchTask,thumbnailTask},true,false);
		// Unlike startSearch, this second group also lists the search and thumbnail tasks.
		oldTaskGroup = new TaskGroup(new Thread[] {graceTask,searchTask,thumbnailTask,delayedTask},true,false);
		bigTaskGroup = new TaskGroup(new Thread[] {fetchTaskGroup,oldTaskGroup},false,false);
		startAttached(bigTaskGroup);
		
		return bigTaskGroup;
	}
	
	
	/**
	 * Uses the WelcomeForm's controller when that form is open, else this form's own, to build a
	 * fallback login from the session credentials and device info. Returns null when there is no
	 * controller.
	 */
	private Thread createFallbackLogin() {
		Thread graceTask;
		
		FormWorker formWorker;
		WelcomeForm prevForm = (WelcomeForm)form.formManager.findForm(WelcomeForm.class);
		
		if(prevForm != null)
			formWorker = prevForm.getController();
		else
			formWorker = form.getController();
		
		if(formWorker != null) {
			String username = form.session.getUsername();
			String password = form.session.getPassword();
			graceTask = formWorker.findFallback(username,password,DeviceInfo.buildDeviceInfo(form.session));
		}
		else
			graceTask = null;
		
		return graceTask;
	}
	
	
	private TrackedThread awaitWorker() {
		return new ThumbnailLoader(this);
	}
	
	
	/**
	 * Splits the reply at the pipe character (char 124) and feeds the fields to VersionInfo. If it
	 * is not pending, its text becomes errorMessage and code -2 is posted. Otherwise the results
	 * are cleared, code 12 invalidates the list, and the text is split at "APP|". Each piece after
	 * the first becomes a StoreItem, so a split into three pieces adds two results, and code 2
	 * then refreshes the list. A null reply returns false.
	 */
	public final boolean parseResponse(byte[] response) {
		String responseString;
		String[] appData;
		String[] headers;
		StoreItem testAppInfo;
		VersionInfo versionInfo;
		boolean result;
		
		if(response == null)
			result = false;
		else {
			responseString = new Utf8String(response).toString();
			headers = TextUtils2.split(responseString,(char)124);
			versionInfo = new VersionInfo(headers);
			
			if(!versionInfo.isPending()) {
				errorMessage = versionInfo.getValueOrEmpty();
				sendMessage(-2);
				result = false;
			}
			else {
				((SearchResults)form.strings).clearResults();
				sendMessage(12);
				
				appData = TextUtils2.splitByString(responseString,
						new char[] {'A', 'P', 'P', '|'});
				
				if(appData != null && appData.length > 0) {
					headers = TextUtils2.split(appData[0],(char)124);
					
					for(int i = 1; i < appData.length; i++) {
						testAppInfo = new StoreItem(TextUtils2.split(appData[i],(char)124));
						((SearchResults)form.strings).addResult(testAppInfo);
					}
				}
				
				sendMessage(2);
				
				result = true;
			}
		}
		
		return result;
	}
	
	
	/**
	 * Same parsing as parseResponse; KeywordSearchTask calls this one.
	 */
	public final boolean parseFallbackResponse(byte[] response) {
		String responseString;
		String[] appData;
		String[] headers;
		StoreItem testAppInfo;
		VersionInfo versionInfo;
		boolean result;
		
		if(response == null)
			result = false;
		else {
			responseString = new Utf8String(response).toString();
			headers = TextUtils2.split(responseString,(char)124);
			versionInfo = new VersionInfo(headers);
			
			if(!versionInfo.isPending()) {
				errorMessage = versionInfo.getValueOrEmpty();
				sendMessage(-2);
				result = false;
			}
			else {
				((SearchResults)form.strings).clearResults();
				sendMessage(12);
				
				appData = TextUtils2.splitByString(responseString,
						new char[] {'A', 'P', 'P', '|'});
				
				if(appData != null && appData.length > 0) {
					headers = TextUtils2.split(appData[0],(char)124);
					
					for(int i = 1; i < appData.length; i++) {
						testAppInfo = new StoreItem(TextUtils2.split(appData[i],(char)124));
						((SearchResults)form.strings).addResult(testAppInfo);
					}
				}
				
				sendMessage(2);
				
				result = true;
			}
		}
		
		return result;
	}
	
	
	/**
	 * Applies one downloaded icon to its entry through the form and posts code 3 to refresh the
	 * list. ThumbnailTask treats a false result as the cue to download instead.
	 */
	public final boolean deliverResponse(byte[] response, Object extra) {
		boolean result;
		
		if(response == null)
			result = false;
		else {
			form.applyImage(response,extra);
			sendMessage(3);
			result = true;
		}
		
		return result;
	}
}
