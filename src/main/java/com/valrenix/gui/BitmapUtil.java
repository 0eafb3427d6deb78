/*
 * Decodes image bytes into a Bitmap sized to cover a bounding box, and builds a copy of a bitmap
 * with a faded mirrored strip below it. Both public methods are synchronized on the class, so only
 * one runs at a time, and both recycle bitmaps they have replaced.
 */
package com.valrenix.gui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

/**
 * Manejo de imagenes...
 * 
 * Dependencias directas. {@link Bitmap}
 * 
 */
public final class BitmapUtil
{
    /**
     * data must be non-null, since its length is read directly. A bounds-only pass reads the
     * dimensions that set a power-of-two sample size for the real decode. The result is then
     * scaled by the larger ratio so it covers the box: a 400x300 decode into 200x200 scales by
     * 0.667 to 266x200. Returns null when the bytes cannot be decoded.
     */
    public synchronized static Bitmap decodeScaled(final byte[] data, final int maxWidth, final int maxHeight)
    {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		
		int inSampleSize = calculateSampleSize(options, maxWidth, maxHeight);

		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;

		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		
		if (bitmap != null)
		{
			float scaleByHeight = maxHeight / (float) bitmap.getHeight();
			float scaleByWidth = maxWidth / (float) bitmap.getWidth();
			float scale = scaleByHeight > scaleByWidth ? scaleByHeight : scaleByWidth;
			
			if (scale != 1)
			{
				int width = (int) (bitmap.getWidth() * scale);
				int height = (int) (bitmap.getHeight() * scale);

				Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

				// createScaledBitmap can return the same instance, and recycling it then would
				// destroy the result.
				if (bitmap != scaledBitmap)
				{
					bitmap.recycle();
					System.gc();
					bitmap = scaledBitmap;
				}
			}
		}
		
		return bitmap;
    }
    
	/**
	 * Returns a power of 2 sample size, doubled while both halved
	 * dimensions still exceed the requested ones.
	 */
	private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) 
	{
	    // Raw height and width of image
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;

	    if (height > reqHeight || width > reqWidth) 
	    {
	        final int heightRatio = height / 2;
	        final int widthRatio = width / 2;

	        // For 1600x1200 into 200x200 the halves are 800x600; the size doubles to 2, then 4,
	        // and stops once 800/4 is no longer above 200.
	        while (heightRatio / inSampleSize > reqHeight
	                && widthRatio / inSampleSize > reqWidth) 
	        {
	            inSampleSize *= 2;
	        }
	    }

	    return inSampleSize;
	}

	/**
	 * Builds a frame one third taller than the input: the original on top, a 4-pixel bar in
	 * default paint, then the middle third flipped vertically, faded by a DST_IN gradient from
	 * 0x70 alpha to transparent. A 300x300 input gives 300x400. The input is recycled, so callers
	 * must not use it afterwards.
	 */
	public synchronized static Bitmap createReflection(Bitmap bitmap)
	{
		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();

		final Matrix matrix = new Matrix();
		matrix.preScale(1, -1);
		
		final Bitmap reflection = Bitmap.createBitmap(bitmap, 0, height/3, width, height/3, matrix, false);
	
		final Bitmap frame = Bitmap.createBitmap(width, (height/3) + height, Bitmap.Config.ARGB_8888);

		final Canvas canvas = new Canvas(frame);
		
		canvas.drawBitmap(bitmap, 0, 0, null);
		canvas.drawRect(0, height, width, height + 4, new Paint());	
		canvas.drawBitmap(reflection, 0, height + 4, null);

		final Paint pt = new Paint();
		pt.setShader (new LinearGradient (0, bitmap.getHeight(), 0, frame.getHeight() + 4, 0x70FFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
		pt.setXfermode (new PorterDuffXfermode (PorterDuff.Mode.DST_IN));
		canvas.drawRect (0, height, width, frame.getHeight() + 4, pt);
		
		bitmap.recycle();
		reflection.recycle();
		
		return frame;
	}
}
