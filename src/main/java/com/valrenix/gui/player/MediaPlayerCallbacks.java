/*
 * MediaPlayer and SurfaceHolder listener whose callbacks are all empty except onError, which stops
 * and releases the player.
 */
package com.valrenix.gui.player;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

public final class MediaPlayerCallbacks
    implements MediaPlayer.OnBufferingUpdateListener,
               MediaPlayer.OnCompletionListener,
               MediaPlayer.OnErrorListener,
               MediaPlayer.OnPreparedListener,
               SurfaceHolder.Callback
{
    @Override
    public final void surfaceCreated(SurfaceHolder holder)
    {
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder)
    {
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mp, int percent)
    {
    }

    @Override
    public final void onCompletion(MediaPlayer mp)
    {
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not go on to call the
     * completion listener. After release the player can no longer be used.
     */
    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra)
    {
        if(mp != null)
        {
            mp.stop();
            mp.release();
        }
        return true;
    }

    @Override
    public final void onPrepared(MediaPlayer mp)
    {
    }
}
