/*
 * Activity that builds an image view and a video view, wires them into a MediaPlayerController and
 * plays mediaUrl, then pops the matching view up in a dialog.
 */
package com.valrenix.gui.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.VideoView;

/**
 * Screen that plays one remote image (mediaUrl) and shows it in a dialog.
 */
public class ViewerActivity extends Activity
{
    /** The media it plays, a setting. */
    public static String mediaUrl = "http://www.google.ro/images/srpr/logo3w.png";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ImageView imageView = new ImageView(this);
        VideoView videoView = new VideoView(this);
        // Draws the video surface above the window so it is not hidden behind other content.
        videoView.setZOrderOnTop(true);

        MediaPlayerController mediaController = new MediaPlayerController(videoView);
        mediaController.setImageView(imageView);
        // Created here in onCreate, on the UI thread, before playMedia may start a download.
        mediaController.initHandler();

        int type = mediaController.playMedia(mediaUrl);

        // typeNone (0) means the extension was not recognised, so no dialog is shown; audio, like
        // video, shows the video view.
        if(type > 0)
        {
            mediaController.showInDialog(this, "Test", type == mediaController.typeImage);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
}
