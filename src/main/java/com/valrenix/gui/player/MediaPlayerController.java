/*
 * Routes a media location to image or video playback by its file extension. Local paths go
 * straight to the ImageMediaHolder or the VideoView. Locations starting with http are downloaded
 * by a MediaDownloadThread, which later posts a MediaStartTask to handler so the file is shown on
 * the UI thread. initHandler must therefore run on the UI thread before a remote location is
 * played, or the finished download is never shown. Audio also plays through the VideoView.
 */
package com.valrenix.gui.player;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import java.io.File;
import java.io.IOException;

public final class MediaPlayerController
    extends BaseMediaView
{
    private MediaPlayerCallbacks callbacks = new MediaPlayerCallbacks();

    ImageMediaHolder imageHolder = new ImageMediaHolder();
    VideoView videoView = null;
    /**
     * Stays null until initHandler is called; download threads skip their posts while it is null.
     */
    Handler handler = null;

    public MediaPlayerController()
    {
        this(null);
    }

    public MediaPlayerController(VideoView videoView)
    {
        this(videoView, (byte)0);
    }

    private MediaPlayerController(VideoView videoView, byte test)
    {
        this.videoView = videoView;
        this.textView = null;
    }

    public final void initHandler()
    {
        // A Handler made with no arguments binds to the calling thread's Looper, so this must be
        // called from the UI thread.
        handler = new Handler();
    }

    /**
     * Sets the {@link ImageView} that will be used to display images.
     * @param imageView a reference to some valid {@link ImageView}
     */
    public final void setImageView(ImageView imageView)
    {
        this.imageHolder.imageView = imageView;
    }

    @Override
    public final View getImageView()
    {
        return this.imageHolder.imageView;
    }

    @Override
    public final View getVideoView()
    {
        return this.videoView;
    }

    private void playVideo(String location)
    {
        // Any exception, including one from creating the temp file for a remote location, is
        // dropped, so playMedia still returns the type code.
        try
        {
            if(this.videoView != null)
            {
                if(this.videoView != null)
                {
                    // The http prefix also covers https.
                    if(location.startsWith("http") || location.startsWith("https"))
                    {
                    	downloadAndPlay(location, false);
                    }
                    else
                    {
                        this.videoView.setVideoPath(location);
                        this.videoView.requestFocus();
                        this.videoView.start();
                    }
                }
            }
        }

        catch(Exception e) {}
    }

    private void showImage(String location)
    {
        try
        {
            if(this.imageHolder != null && location != null)
            {
                if(location.startsWith("http") || location.startsWith("https"))
                {
                	downloadAndPlay(location, true);
                }
                else
                {
                    this.imageHolder.loadImage(location);
                    this.imageHolder.show();
                }
            }
        }

        catch(Exception e) {}
    }

    /**
     * Matches on a lowercased copy but passes the original string on, so "Clip.MP4" returns
     * typeVideo and plays from "Clip.MP4". An empty, null or unknown location returns typeNone
     * without playing anything.
     */
    public final int playMedia(String location)
    {
    	if(location != null && location.length() > 0)
    	{
    		// lower case is only used to match the extension
    		String localLocation = location.toLowerCase();
    		
    		// displaying an image
    		
    		if(localLocation.endsWith(this.extPng))
    		{
    			this.showImage(location);
    			return this.typeImage;
    		}
    		
    		if(localLocation.endsWith(this.extJpg))
    		{
    			this.showImage(location);
    			return this.typeImage;
    		}

    		if(localLocation.endsWith(this.extGif))
    		{
    			this.showImage(location);
    			return this.typeImage;
    		}
    		
    		// playing a video
    		
    		if(localLocation.endsWith(this.ext3gp))
    		{
    			this.playVideo(location);
    			return this.typeVideo;
    		}
    		
    		if(localLocation.endsWith(this.extMp4))
    		{
    			this.playVideo(location);
    			return this.typeVideo;
    		}
    		
    		// playing some audio
    		
    		if(localLocation.endsWith(this.extMp3))
    		{
    			this.playVideo(location);
    			return this.typeAudio;
    		}
    		
    		if(localLocation.endsWith(this.extWav))
    		{
    			this.playVideo(location);
    			return this.typeAudio;
    		}

    		if(localLocation.endsWith(this.extMid))
    		{
    			this.playVideo(location);
    			return this.typeAudio;
    		}
    	}

    	return this.typeNone;
    }
    
	/**
	 * Returns at once. When the download thread ends, it posts the display step to the handler so
	 * views are touched on the UI thread.
	 */
	private void downloadAndPlay(String location, boolean isPicture) throws IOException
	{
		// With a null suffix the temp file ends in .tmp, so the isPicture flag, not the extension,
		// tells MediaStartTask how to show it.
		final File file = File.createTempFile("path", null);
		final Thread downloadThread = new MediaDownloadThread(this, location, file, isPicture);

		downloadThread.start();
	}
}
