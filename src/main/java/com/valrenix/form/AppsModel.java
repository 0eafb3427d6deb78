/*
 * Holds the apps form's entry list, the current selection and the fetched details, along with the
 * form's display labels. The labels are static defaults that applyOverrides replaces from a string
 * table, so every instance sees the same text. Index lookups go through getItem, which
 * range-checks, while the title, subtitle, data and updatable helpers built on it expect a valid
 * index.
 */
package com.valrenix.form;

import java.util.Hashtable;
import java.util.Vector;

import com.valrenix.base.StringResources;
import com.valrenix.main.BitmapUtil;

public final class AppsModel extends StringResources {
   /**
    * Default label texts, which applyOverrides replaces in place.
    */
   public static String appsTitle = "Aplicatiile mele";
   public static String downloadingLabel = "Se incarca lista de aplicatii...";
   public static String emptyLabel = "Momentan, nu aveti aplicatii instalate pe telefon.";
   public static String noUpdateLabel = "Momentan, nu exista nici o actualizare pentru aplicatie.";
   public static String errorLabel = "Continutul nu poate fi redat. \nTrebuie sa instalati aplicatie dedicata...";
   public static String downloadLabel3 = "AplyStore se va minimiza. \nNoua actualizare a aplicatiei va fi descarcata...";
   public static String[] categoryNames = new String[]{"Toate", "Promotii", "Noi", "Gratuite", "Platite", "Jocuri", "Tonuri", "Imagini"};
   private String selectedTitle = null;
   private String selectedSubtitle = null;
   private String selectedDetail = null;
   private Object selectedData = null;
   /**
    * AppEntry objects in display order; the controller appends, inserts at the front and clears
    * them as pages arrive.
    */
   private Vector items = new Vector();
   private Listing currentDetails = null;

   public AppsModel() {
   }

   public AppsModel(Hashtable table) {
      super(table);
   }

   public final void setSelectedData(Object data) {
      this.selectedData = data;
   }

   public final void setSelectedTitle(String title) {
      this.selectedTitle = title;
   }

   public final void setSelectedSubtitle(String subtitle) {
      this.selectedSubtitle = subtitle;
   }

   public final void setSelectedDetail(String detail) {
      this.selectedDetail = detail;
   }

   public final void setCurrentDetails(Listing details) {
      this.currentDetails = details;
   }

   public final void addItem(AppEntry entry) {
      this.items.addElement(entry);
   }

   /**
    * Index 0 puts the entry first; an index beyond the current size makes Vector throw.
    */
   public final void insertItem(AppEntry entry, int index) {
      this.items.insertElementAt(entry, index);
   }

   /**
    * Any index outside 0 to size minus one yields null rather than an exception.
    */
   public final AppEntry getItem(int index) {
      AppEntry entry = null;
      if (index >= 0 && index < this.items.size()) {
         entry = (AppEntry) this.items.elementAt(index);
      }

      return entry;
   }

   /**
    * Entries are copied out first, so the vector is already empty when each bitmap is recycled and
    * its image reference dropped; the collector is then requested.
    */
   public final void clearItems() {
      Object[] entries = new Object[this.items.size()];
      if (entries.length > 0) {
         this.items.copyInto(entries);
      }

      this.items.removeAllElements();

      for (int i = 0; i < entries.length; i++) {
         AppEntry entry = (AppEntry) entries[i];
         BitmapUtil.recycleBitmap(entry.getImage());
         entry.setImage((Object) null);
      }

      System.gc();
   }

   public final int getItemCount() {
      return this.items.size();
   }

   public final String getTitle(int index) {
      return this.getItem(index).getName();
   }

   public final String getSubtitle(int index) {
      return this.getItem(index).getDescription();
   }

   public final Object getData(int index) {
      return this.getItem(index).getImage();
   }

   public final boolean isUpdatable(int index) {
      return this.getItem(index).isUpdatable();
   }

   /**
    * A missing key keeps the label's current value. For example, a table holding only
    * APPS_LABEL_TITLE changes the title and leaves the other five labels as they were.
    */
   @Override
   protected final void applyOverrides(Hashtable table) {
      String value = (String) table.get("APPS_LABEL_TITLE");
      if (value == null) {
         value = appsTitle;
      }

      appsTitle = value;
      value = (String) table.get("APPS_LABEL_DOWNLOAD");
      if (value == null) {
         value = downloadingLabel;
      }

      downloadingLabel = value;
      value = (String) table.get("APPS_LABEL_EMPTY");
      if (value == null) {
         value = emptyLabel;
      }

      emptyLabel = value;
      value = (String) table.get("APPS_LABEL_NULL");
      if (value == null) {
         value = noUpdateLabel;
      }

      noUpdateLabel = value;
      value = (String) table.get("APPS_LABEL_ERROR");
      if (value == null) {
         value = errorLabel;
      }

      errorLabel = value;
      value = (String) table.get("APPS_LABEL_DOWN");
      if (value == null) {
         value = downloadLabel3;
      }

      downloadLabel3 = value;
   }
}
