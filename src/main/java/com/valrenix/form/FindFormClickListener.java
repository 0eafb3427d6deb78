package com.valrenix.form;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.valrenix.allview.selfcare.R;
import com.valrenix.base.FormWorker;
import com.valrenix.text.arabic.BidiReorder;

/**
 * Dispatches the find form's clicks by comparing the view with the form's buttons. Any other
 * ViewGroup or ImageButton is treated as a category pick whose tag is an AppEntry.
 */
public final class FindFormClickListener
extends FormWorker {
    private Handler handler4;
    String pendingQuery;
    final FindForm form2;

    public FindFormClickListener(FindForm form) {
        super(form);
        this.form2 = form;
    }

    @Override
    protected final void createHandler() {
        // The handler is created once and reused on later calls.
        if (this.handler4 == null) {
            this.handler4 = new FindFormHandler(this);
        }
    }

    public final void onClick(View view) {
        if (view == this.form2.menuButton) {
            this.form2.openOptionsMenu();
        } else if (view == this.form2.searchButton) {
            // Search copies the field texts and tags into the form's FindStrings and the app
            // settings before closing the form.
            String searchText = "" + this.form2.searchField.getText();
            String locationText = "" + this.form2.locationField.getText();
            String categoryText = "" + this.form2.categoryField.getText();
            String locationTag = "" + this.form2.locationField.getTag();
            if ("null".equals(locationTag)) {
                locationTag = new String();
            }
            String categoryTag = "" + this.form2.categoryField.getTag();
            if ("null".equals(categoryTag)) {
                categoryTag = new String();
            }
            ((FindStrings)this.form2.resources).setSearchText(searchText);
            ((FindStrings)this.form2.resources).setLocationText(locationText);
            ((FindStrings)this.form2.resources).setCategoryText(categoryText);
            ((FindStrings)this.form2.resources).setLocationTag(locationTag);
            ((FindStrings)this.form2.resources).setCategoryTag(categoryTag);
            this.form2.app.getStorage().put(FindStrings.findText, searchText);
            this.form2.app.getStorage().put(FindStrings.findLocation, locationText);
            this.form2.app.getStorage().put(FindStrings.findCategory, categoryText);
            this.form2.app.getStorage().put(FindStrings.findLocate, locationTag);
            this.form2.app.getStorage().put(FindStrings.findCateg, categoryTag);
            this.form2.navigator.onDismiss(this.form2);
        } else if (view == this.form2.editButton) {
            String searchText = "" + this.form2.searchField.getText();
            if (searchText != null && searchText.length() >= 0) {
                this.form2.showEditDialog(FindStrings.infoTitle, FindStrings.editSearchPrompt);
            }
        } else if (view == this.form2.backButton) {
            this.form2.navigator.onDismiss(this.form2);
        } else if (view == this.form2.closeButton) {
            this.form2.navigator.onDismiss(this.form2);
        } else if (view == this.form2.locateButton) {
            String locationId = null;
            String locationName = null;
            // Only a non-empty location name is applied. If the name comes without an id, the tag
            // is set to an empty string, which replaces any earlier id.
            if (this.form2.app.getLocationInfo() != null) {
                locationId = this.form2.app.getLocationInfo().getPostalCode();
                locationName = this.form2.app.getLocationInfo().getLocality();
            }
            if (locationName != null && locationName.length() > 0) {
                this.form2.locationIcon.setImageResource(R.drawable.location);
                this.form2.locationField.setText(locationName);
                if (locationId != null && locationId.length() > 0) {
                    this.form2.locationField.setTag(locationId);
                } else {
                    this.form2.locationField.setTag(new String());
                }
            }
        } else if (view == this.form2.detailButton) {
            if (this.form2.detailPanel != null && this.form2.detailPanel.isEnabled()) {
                // 0 is View.VISIBLE. The panel is shown only when it exists and is enabled.
                this.form2.detailPanel.setVisibility(0);
            }
        } else if (view instanceof ViewGroup || view instanceof ImageButton) {
            Object tag = view.getTag();
            // A non-empty tag is cast to AppEntry, so a tag of any other type throws
            // ClassCastException.
            if (tag != null && tag.toString().length() > 0) {
                AppEntry entry = (AppEntry)view.getTag();
                if (entry != null) {
                    if (entry.getDescription() != null) {
                        // For "ol" and "ar" the description is converted to visual order before it
                        // is displayed.
                        if (!"ol".equals(this.form2.app.getLanguage2()) && !"ar".equals(this.form2.app.getLanguage2())) {
                            this.form2.categoryField.setText(entry.getDescription());
                        } else {
                            this.form2.categoryField.setText(BidiReorder.toVisualOrder(entry.getDescription()));
                        }
                    }
                    if (entry.getName() != null) {
                        this.form2.categoryField.setTag(entry.getName());
                    }
                    if (entry.getImage() != null) {
                        this.form2.categoryIcon.setImageBitmap((Bitmap)entry.getImage());
                    }
                }
                // An ImageButton pick also submits the search at once, with the same values the
                // search button saves.
                if (view instanceof ImageButton) {
                    // Concatenating a missing text or tag yields "null", which counts as empty.
                    String searchText = "" + this.form2.searchField.getText();
                    String locationText = "" + this.form2.locationField.getText();
                    if ("null".equals(locationText)) {
                        locationText = new String();
                    }
                    String categoryText = "" + this.form2.categoryField.getText();
                    if ("null".equals(categoryText)) {
                        categoryText = new String();
                    }
                    // A missing location or category tag clears the matching text too, so the text
                    // is never saved without its tag.
                    String locationTag = "" + this.form2.locationField.getTag();
                    if ("null".equals(locationTag)) {
                        locationTag = new String();
                        locationText = new String();
                    }
                    String categoryTag = "" + this.form2.categoryField.getTag();
                    if ("null".equals(categoryTag)) {
                        categoryTag = new String();
                        categoryText = new String();
                    }
                    ((FindStrings)this.form2.resources).setSearchText(searchText);
                    ((FindStrings)this.form2.resources).setLocationText(locationText);
                    ((FindStrings)this.form2.resources).setCategoryText(categoryText);
                    ((FindStrings)this.form2.resources).setLocationTag(locationTag);
                    ((FindStrings)this.form2.resources).setCategoryTag(categoryTag);
                    this.form2.app.getStorage().put(FindStrings.findText, searchText);
                    this.form2.app.getStorage().put(FindStrings.findLocation, locationText);
                    this.form2.app.getStorage().put(FindStrings.findCategory, categoryText);
                    this.form2.app.getStorage().put(FindStrings.findLocate, locationTag);
                    this.form2.app.getStorage().put(FindStrings.findCateg, categoryTag);
                    if (searchText != null && searchText.length() >= 0) {
                        // A throwaway button labelled with the entry name stands in as the click
                        // source for the action listener, and then the form closes.
                        Button button = new Button(this.form2);
                        button.setText(entry.getName());
                        this.form2.actionListener.onClick(button);
                        this.form2.navigator.onDismiss(this.form2);
                    }
                }
            }
        }
    }

    /**
     * Entry point for long clicks; it behaves exactly like a normal click.
     */
    public final void handleClick(View view) {
        this.onClick(view);
    }
}
