/*
 * Fetches one asset list from the store server on a worker thread and hands the raw reply to
 * StoreController, which parses it into ItemRepository. onRunFinished posts progress 0, sends a
 * form-encoded request body with a session cookie built from the midlet code, and passes the reply
 * bytes to handleAssetResponse. The running and success flags are shared with interrupt and the
 * status queries. interrupt closes the open connection so a blocking request can end early, and
 * posts 1 to the controller.
 */
package com.valrenix.form;

import java.util.Hashtable;

import com.valrenix.comm.Communication;
import com.valrenix.scheduler.worker.TrackedThread;
import com.valrenix.main.RequestHelper;

final class AssetListTask extends TrackedThread {
	final StoreController controller;

	AssetListTask(StoreController storecontroller, boolean flag, String s) {
		super();
		connection = null;
		response = null;
		running = true;
		success = false;
		controller = storecontroller;
		featured = flag;
		categoryId = s;
		start = 0;
		// Featured lists ask for 10 items and category lists for 50; start stays 0, and the
		// request body also fixes start=0.
		count = featured ? 10 : 50;
	}

	@Override
	public final void onRunFinished() {
		controller.postProgress(0);
		Hashtable hashtable = new Hashtable();
		hashtable.put("Cookie",
				(new StringBuilder("JSESSIONID=")).append(
						controller.form.midlet.getCode()).toString());
		controller.form.midlet.getSettings();
		connection = RequestHelper.request(controller.form.midlet.serverAddress2);
		if (connection != null) {
			boolean flag = false;
            String s;
			if (featured)
				flag = true;
			else
				flag = false;
			// featured becomes the y/n request flag, and a null category id is sent as an empty
			// cat_id, e.g. op=Store/GetAssetList&start=0&count=10&featured=y&cat_id=.
			s = flag ? "y" : "n";
            controller.form.midlet.getSettings();
            response = RequestHelper.sendBytes(
                    hashtable,
                    (new StringBuilder(
                            "op=Store/GetAssetList&start=0&count=")).append(
                            count).append("&featured=").append(s)
                            .append("&cat_id=")
                            .append(categoryId != null ? categoryId : "")
                            .toString().getBytes(), connection);
			// Parse failures are swallowed and leave success false; the progress post below still
			// runs.
			try {
				success = controller.handleAssetResponse(response, categoryId,
						featured);
			} catch (Exception _ex) {
			}
		}
		// Skipped once interrupt has cleared running, because interrupt posts its own 1. A missing
		// connection or reply posts 1, a counted failure that StoreHandler may retry; otherwise -1
		// clears the title.
		if (running)
			controller
					.postProgress(connection == null || response == null ? 1
							: -1);
	}

	@Override
	public final void interrupt() {
		// Cleared first so that onRunFinished, if it is still inside the request, skips its final
		// progress post.
		running = false;
		try {
			if (connection != null)
				connection.close();
		} catch (Exception _ex) {
			return;
		} finally {
			// The finally block runs even after the catch returns, so the thread is interrupted
			// and 1 is posted whether or not close succeeded.
			super.interrupt();
			controller.postProgress(1);
		}
	}

	@Override
	public final boolean isPending() {
		return running && success;
	}

	@Override
	public final boolean isStarted() {
		return !running || !success;
	}

    Communication connection;
	byte response[];
    boolean running;
	boolean success;
	final int start;
	final int count;
	private final boolean featured;
	private final String categoryId;
}
