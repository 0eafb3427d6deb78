package com.valrenix.main;

import com.valrenix.comm.Communication;
import com.valrenix.comm.HttpTransfer;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloads a URL into a file of the app (or of external storage) under a notification that
 * shows the share received as the bytes arrive, then opens the file (a zip unpacked beside it
 * first).
 */
class Downloader extends Thread {

	final Midlet midlet;
	private final String url;
	final String fileName;
	private final boolean useSource;
	private final boolean usePartition;
	// What Midlet's download methods take as mimeType: their callers give the message shown when
	// no app opens the file.
	private final String errorMessage;
	private final Class exitClass;

	Downloader(Midlet midlet, String url, String fileName, boolean useSource, boolean usePartition, String mimeType, Class exitClass) {
		this.midlet = midlet;
		this.url = url;
		this.fileName = fileName;
		this.useSource = useSource;
		this.usePartition = usePartition;
		this.errorMessage = mimeType;
		this.exitClass = exitClass;
	}

	FileOutputStream openOutput() throws IOException {
		return this.midlet.openOutputFile(this.fileName, this.useSource, this.usePartition);
	}

	@Override
	public final void run() {
		FileOutputStream output;
		try {
			output = openOutput();
		} catch (IOException e) {
			return;
		}
		HttpTransfer transfer = new HttpTransfer(this.url);
		Communication download = output == null ? null : transfer.openCommunication("GET");
		if (download == null) {
			return;
		}
		int notificationId = this.fileName.hashCode();
		this.midlet.showNotification(this.fileName, "0%", this.exitClass, notificationId);
		download.setLogOutput(output);
		// The transfer counts the bytes it has read (code) against the announced length (status).
		Thread transferring = new Thread() {
			@Override
			public void run() {
				transfer.execute();
			}
		};
		transferring.start();
		int shown = 0;
		while (transferring.isAlive()) {
			try {
				transferring.join(500);
			} catch (InterruptedException e) {
				return;
			}
			int share = download.getStatus() > 0 ? (int) (100L * download.getCode() / download.getStatus()) : 0;
			if (share != shown && share < 100) {
				shown = share;
				this.midlet.showNotification(this.fileName, share + "%", this.exitClass, notificationId);
			}
		}
		if (download.getCode() > 0) {
			this.midlet.showNotification(this.fileName, "100%", this.exitClass, notificationId);
			if (this.fileName.endsWith(".zip")) {
				this.midlet.unzipFile(this.fileName, this.usePartition);
			}
			this.midlet.openDownloadedFile(this.fileName, this.errorMessage, this.useSource, this.usePartition);
		} else {
			this.midlet.cancelNotification(notificationId);
		}
	}
}
