package com.valrenix.main;

import com.valrenix.comm.Communication;
import com.valrenix.comm.HttpTransfer;

import java.io.FileOutputStream;

/**
 * Downloads a URL into a file of the app (or of external storage) under a notification that
 * shows the progress, then opens the file (a zip unpacked beside it first).
 */
class Downloader extends Thread {

	final Midlet midlet;
	private final String url;
	private final String fileName;
	private final boolean useSource;
	private final boolean usePartition;
	private final Class exitClass;

	Downloader(Midlet midlet, String url, String fileName, boolean useSource, boolean usePartition, String mimeType, Class exitClass) {
		this.midlet = midlet;
		this.url = url;
		this.fileName = fileName;
		this.useSource = useSource;
		this.usePartition = usePartition;
		this.exitClass = exitClass;
	}

	@Override
	public final void run() {
		FileOutputStream output = this.midlet.openOutputFile(this.fileName, this.useSource, this.usePartition);
		HttpTransfer transfer = new HttpTransfer(this.url);
		Communication download = output == null ? null : transfer.openCommunication("GET");
		if (download == null) {
			return;
		}
		int notificationId = this.fileName.hashCode();
		this.midlet.showNotification(this.fileName, "0%", this.exitClass, notificationId);
		download.setLogOutput(output);
		transfer.execute();
		if (download.getCode() > 0) {
			this.midlet.showNotification(this.fileName, "100%", this.exitClass, notificationId);
			if (this.fileName.endsWith(".zip")) {
				this.midlet.unzipFile(this.fileName, this.usePartition);
			}
			this.midlet.openDownloadedFile(this.fileName, null, this.useSource, this.usePartition);
		} else {
			this.midlet.cancelNotification(notificationId);
		}
	}
}
