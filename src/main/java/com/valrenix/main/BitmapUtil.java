package com.valrenix.main;

import android.graphics.Bitmap;

/**
 * Frees the pixels of bitmaps no view shows any more.
 */
public final class BitmapUtil {

	// Anything but a live bitmap is left alone.
	public static void recycleBitmap(Object bitmap) {
		if (bitmap instanceof Bitmap && !((Bitmap) bitmap).isRecycled()) {
			((Bitmap) bitmap).recycle();
		}
	}

	public static void recycleBitmaps(Object[] bitmaps) {
		for (int i = 0; bitmaps != null && i < bitmaps.length; i++) {
			recycleBitmap(bitmaps[i]);
		}
	}
}
