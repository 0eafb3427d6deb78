package com.valrenix.form;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for a row of the category list.
 */
public final class CategoryListHolder {
  /**
   * This holder is filled once per inflated row and stored as that row's tag for reuse.
   */
  TextView name;
  TextView price;
  ImageView icon;
  TextView category;
  ImageView rate;
  public CategoryListHolder() {
  }
}
