package com.valrenix.form;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for a cell of the category gallery.
 */
public final class GalleryHolder {
  /**
   * These fields are filled once per inflated cell and kept as its tag.
   */
  TextView text;
  ImageView icon;
  public GalleryHolder() {
  }
}
