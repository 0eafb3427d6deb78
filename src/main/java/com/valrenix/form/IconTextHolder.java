package com.valrenix.form;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for an icon and a text.
 */
public final class IconTextHolder {
  /**
   * These fields are package-private so adapters in this package fill them directly.
   */
  TextView text;
  ImageView icon;
  public IconTextHolder() {
  }
}
