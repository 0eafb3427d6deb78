package com.valrenix.gui.player;

import com.valrenix.comm.Communication;
import com.valrenix.comm.HttpTransfer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Fetches a URL with GET into a file while a progress poller runs alongside, then posts the display
 * step.
 */
final class MediaDownloadThread
	extends Thread
{
	final MediaPlayerController  owner;

	private final File 	  file;
	private final String  url;
	private final boolean isPicture;

	MediaDownloadThread(final MediaPlayerController owner, final String url, final File file, final boolean isPicture) 
	{
		super();

		this.owner = owner;
		this.url   = url;
		this.file  = file;
		this.isPicture = isPicture;
	}

	@Override
	public final void run() 
	{
		HttpTransfer client = new HttpTransfer(this.url);
		Communication com = client.openCommunication("GET");

		if(com != null)
		{
			try
			{
				// Overwrites rather than appends. If the file cannot be opened, the download is
				// skipped and the file stays empty.
				com.setLogOutput(new FileOutputStream(this.file, false));
			}
			catch (Exception e)
			{
				return;
			}

			final Thread progressUpdateThread = new DownloadProgressThread(this, com);
			progressUpdateThread.start();

			client.execute();
			// Stops the poller once execute returns. Its sleep then throws and the loop exits.
			progressUpdateThread.interrupt();

			// A missing or empty file means the download produced nothing, and nothing is shown.
			if(this.file.exists() && this.file.length() > 0 && this.owner.handler != null)
			{
				// Jobs must be done in the UI thread.
				this.owner.handler.post(new MediaStartTask(this.owner, this.file, this.isPicture, this.url));
			}
		}
	}
}
