/*
 * Per-cell cache of the gallery ImageView, kept as the cell's tag.
 */
package com.valrenix.form;

import android.widget.ImageView;

public final class ImageViewHolder {
	
    ImageView imageView;
}
