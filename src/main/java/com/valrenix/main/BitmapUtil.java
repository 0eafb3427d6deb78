package com.valrenix.main;

import android.graphics.Bitmap;

/**
 * Frees the pixels of bitmaps no view shows any more.
 */
public final class BitmapUtil {

	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	public static void recycleBitmaps(Object[] bitmaps) {
		for (int i = 0; bitmaps != null && i < bitmaps.length; i++) {
			if (bitmaps[i] instanceof Bitmap) {
				recycleBitmap((Bitmap) bitmaps[i]);
			}
		}
	}
}
