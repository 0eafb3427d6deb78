/*
 * Holds an ImageView, decodes an image file into it and then makes the view visible.
 */
package com.valrenix.gui.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

public final class ImageMediaHolder
    extends BaseMediaView
{
    protected ImageView imageView = null;

    public final void show()
    {
        if(this.imageView != null && this.imageView.getVisibility() != View.VISIBLE)
        {
            this.imageView.setVisibility(View.VISIBLE);
        }
    }

    public final void loadImage(String location)
    {
        if(this.imageView != null && location != null)
        {
            try
            {
                // decodeFile returns null for a file it cannot decode, which clears the image;
                // other exceptions are ignored.
                Bitmap bitmap = BitmapFactory.decodeFile(location);

                // Keeps the image's aspect ratio when the view is resized.
                this.imageView.setAdjustViewBounds(true);
                this.imageView.setImageBitmap(bitmap);
            }

            catch(Exception e) {}
        }
    }
}
