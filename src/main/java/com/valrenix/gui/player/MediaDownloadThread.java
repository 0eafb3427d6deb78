package com.valrenix.gui.player;

import com.valrenix.comm.Communication;
import com.valrenix.comm.HttpTransfer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Fetches a URL with GET into a file while a progress poller runs alongside.
 */
final class MediaDownloadThread
	extends Thread
{
	final MediaPlayerController  owner;

	private final File 	  file;
	private final String  url;

	MediaDownloadThread(final MediaPlayerController owner, final String url, final File file) 
	{
		super();

		this.owner = owner;
		this.url   = url;
		this.file  = file;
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
		}
	}
}
