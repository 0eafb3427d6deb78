/*
 * Base for media holders that turns a subclass's image or video view into a popup dialog.
 * Subclasses override getImageView and getVideoView. showInDialog picks one of them, wraps it in a
 * cancelable dialog and keeps a DialogTextView tied to that dialog in textView. Subclasses share
 * the MIME and extension strings and the type codes, and use the extensions to pick a type code.
 */
package com.valrenix.gui.player;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class BaseMediaView
{
    protected TextView textView;

    protected final String mimeApk      = "application/vnd.android.package-archive";
    protected final String mimeJad      = "text/vnd.sun.j2me.app-descriptor";
    protected final String mimeJar      = "application/java-archive";
    protected final String mimePdf      = "application/pdf";
    protected final String mimeCsv      = "text/csv";
    protected final String mimeHtml     = "text/html";
    protected final String mimeXml      = "text/xml";
    protected final String mimeTextPlain    = "text/plain";
    protected final String mimeTextPlainAlt = "text/plain";
    protected final String mimePng      = "image/png";
    protected final String mimeJpeg     = "image/jpeg";
    protected final String mimeGif      = "image/gif";
    protected final String mimeMidi     = "audio/midi";
    protected final String mimeMpeg     = "audio/mpeg";
    protected final String mimeWave     = "audio/wave";
    protected final String mime3gp      = "video/3gp";
    protected final String mimeMp4      = "video/mp4";

    protected final String extApk       = ".apk";
    protected final String extJad       = ".jad";
    protected final String extJar       = ".jar";
    protected final String extPdf       = ".pdf";
    protected final String extCsv       = ".csv";
    protected final String extHtm       = ".htm";
    protected final String extXml       = ".xml";
    protected final String extTxt       = ".txt";
    protected final String extTxtAlt    = ".txt";
    protected final String extPng       = ".png";
    protected final String extJpg       = ".jpg";
    protected final String extGif       = ".gif";
    protected final String extMid       = ".mid";
    protected final String extMp3       = ".mp3";
    protected final String extWav       = ".wav";
    protected final String ext3gp       = ".3gp";
    protected final String extMp4       = ".mp4";

    /**
     * Hook for subclasses; when it returns null, showInDialog builds no dialog.
     */
    protected View getImageView()
    {
        return null;
    }

    protected View getVideoView()
    {
        return null;
    }

    /**
     * Type codes returned by subclasses; callers treat any value above typeNone as something to
     * show.
     */
    public final int typeNone  = 0;
    public final int typeImage = 1;
    public final int typeVideo = 2;
    public final int typeAudio = 3;

    /**
     * When the chosen view is null, nothing is shown, yet textView is still replaced by a new
     * DialogTextView that holds a null dialog.
     */
    public final void showInDialog(Context context, String title, boolean isImage)
    {
        Dialog dialog = null;
        View view = null;

        if(isImage)
        {
            view = this.getImageView();
        }
        else
        {
            view = this.getVideoView();
        }

        if(view != null)
        {
            dialog = new Dialog(context);
            // Touching outside the dialog or pressing back dismisses it.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setTitle(title);
            // Wrap-content sizing lets the dialog fit the view instead of filling the screen.
            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        this.textView = new DialogTextView(context);
        ((DialogTextView) this.textView).setDialog(dialog);

        // The dialog is shown last, after textView is set, and only when a view was found.
        if(dialog != null)
        {
            dialog.show();
        }
    }
}
