/*
 * Holds the find form's labels as static defaults, which applyOverrides can replace from a
 * hashtable. It also keeps per-instance search state that the find form's listeners write through
 * the setters. The labels are static, so an override applied through one instance changes them for
 * every instance. The instance fields stay null until their setters run.
 */
package com.valrenix.form;

import java.util.Hashtable;

import com.valrenix.base.StringResources;

public final class FindStrings extends StringResources {
    /**
     * Default label texts; each one can be replaced under the matching FIND_LABEL_ key in
     * applyOverrides.
     */
    public static String findTitle = "Cautare";
    public static String searchHint = "...";
    public static String locationLabel = "Nume localitate";
    public static String categoryLabel2 = "Nume categorie";
    public static String detailLabel = "Detalii";
    public static String helpText = "Faceti o alegere...";
    public static String editSearchPrompt = "Editati numele cautarii automate:";
    public static String invalidDataMessage = "Datele completate nu sunt valide";
    /**
     * Search state set by the find listeners, which pass empty strings in place of missing tags.
     */
    private String searchText = null;
    private String locationText = null;
    private String categoryText = null;
    private String categoryTag = null;
    private String locationTag = null;
    private String detailTag = null;

    public FindStrings() {
    }

    /**
     * The table is passed unchanged to the base StringResources constructor.
     */
    public FindStrings(Hashtable hashtable) {
        super(hashtable);
    }

    public final void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public final void setLocationText(String locationText) {
        this.locationText = locationText;
    }

    public final void setCategoryText(String categoryText) {
        this.categoryText = categoryText;
    }

    public final void setLocationTag(String locationTag) {
        this.locationTag = locationTag;
    }

    public final void setCategoryTag(String categoryTag) {
        this.categoryTag = categoryTag;
    }

    public final void setDetailTag(String detailTag) {
        this.detailTag = detailTag;
    }

    @Override
    protected final void applyOverrides(Hashtable hashtable) {
        // Each key is looked up on its own, and a missing key keeps the current label, so a
        // partial table changes only the labels it names. Example: a table holding only
        // FIND_LABEL_TITLE replaces findTitle and leaves the other seven labels as they were. A
        // value that is not a String makes the cast throw.
        String value = (String)hashtable.get("FIND_LABEL_TITLE");
        findTitle = value == null ? findTitle : value;
        value = (String)hashtable.get("FIND_LABEL_SEARCH");
        searchHint = value == null ? searchHint : value;
        value = (String)hashtable.get("FIND_LABEL_LOCATION");
        locationLabel = value == null ? locationLabel : value;
        value = (String)hashtable.get("FIND_LABEL_CATEGORY");
        categoryLabel2 = value == null ? categoryLabel2 : value;
        value = (String)hashtable.get("FIND_LABEL_DETAIL");
        detailLabel = value == null ? detailLabel : value;
        value = (String)hashtable.get("FIND_LABEL_HELP");
        helpText = value == null ? helpText : value;
        value = (String)hashtable.get("FIND_LABEL_EDIT");
        editSearchPrompt = value == null ? editSearchPrompt : value;
        value = (String)hashtable.get("FIND_LABEL_ERROR");
        invalidDataMessage = value == null ? invalidDataMessage : value;
    }
}
