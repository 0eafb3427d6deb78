package com.valrenix.gui.player;

/**
 * Runs on the UI thread: shows the download percentage in the owner's text view, if it has one.
 */
final class DownloadProgressTask implements Runnable {

	private final DownloadProgressThread poller;
	private final int percent;

	DownloadProgressTask(final DownloadProgressThread poller, final int percent) {
		this.poller = poller;
		this.percent = percent;
	}

	@Override
	public final void run() {
		if (poller.downloader.owner.textView != null) {
			poller.downloader.owner.textView.setText(percent + "%");
		}
	}

}
