/*
 * Polls a Communication every 250 ms and posts the download percentage to the owner's handler. It
 * stops when the transfer reaches its length or the thread is interrupted.
 */
package com.valrenix.gui.player;

import com.valrenix.comm.Communication;

final class DownloadProgressThread
    extends Thread 
{
	final MediaDownloadThread downloader;
	private final Communication communication;

	DownloadProgressThread(final MediaDownloadThread downloader, final Communication communication) 
	{
		super();

		this.downloader = downloader;
		this.communication = communication;
	}

	@Override
	public final void run()
	{
		while(true)
		{
			final int  progress = communication.getCode();
			final int  totalLen = communication.getStatus();
			// Long arithmetic keeps progress*100 from overflowing: 50 of 200 gives 25, and an
			// unknown length of 0 gives 0.
			final int  percent  = totalLen > 0 ? (int) (((long) progress * 100L) / totalLen) : 0;

			if(totalLen > 0 && progress >= totalLen)
			{
				break;
			}
			if(percent > 0 && percent <= 100)
			{
				if(downloader.owner.handler != null)
				{
					downloader.owner.handler.post(new DownloadProgressTask(this, percent));
				}
			}

			try
			{
				Thread.sleep(250L);
			}
			catch(Exception e)
			{
				// An interrupt during the sleep ends the polling.
				break;
			}
		}
	}
}
