/*
 * Runnable posted to the controller's handler once a download finishes; it shows the downloaded
 * file as an image or as video on the handler's thread.
 */
package com.valrenix.gui.player;

import java.io.File;

final class MediaStartTask
    implements Runnable
{
	final MediaPlayerController owner;

	private final File filePath;
	/**
	 * The source address is kept, but the display step only uses the local file.
	 */
	private final String url;
	private final boolean isPicture;

	MediaStartTask(final MediaPlayerController owner, final File filePath, final boolean isPicture, final String url)
	{
		this.owner     = owner;
		this.filePath  = filePath;
		this.isPicture = isPicture;
		this.url       = url;
	}

	@Override
	public final void run()
	{
		try
		{
			final String localPath = this.filePath.getAbsolutePath();

			// Images and media play from the downloaded copy. Any exception, such as a null videoView, is
			// swallowed.
			if(this.isPicture)
			{
			    this.owner.imageHolder.loadImage(localPath);
			    this.owner.imageHolder.show();
			}
			else
			{
			    // Video and audio both go to the VideoView.
			    this.owner.videoView.setVideoPath(localPath);
		        this.owner.videoView.requestFocus();
		        this.owner.videoView.start();
			}
		}
		catch(Exception e) {}
	}
}
