/*
 * Dispatches clicks on the find form by comparing the clicked view against the form's buttons.
 * Search, and a tap on a category image button, copy the field texts and tags into the form's
 * FindStrings and into app storage under the FindStrings keys, then dismiss the form through its
 * navigator. A tap on any other category cell only fills the category field. The locate button
 * fills the location field from the app's location info. createHandler builds a single
 * FindFormHandler on first use, and that handler reads pendingQuery and the form back through this
 * object.
 */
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

public final class FindFormClickListener
extends FormWorker {
    /**
     * Built at most once by createHandler and reused afterwards.
     */
    private Handler handler4;
    /**
     * Query text that FindFormHandler passes to the form's runSearch; it is not assigned in this
     * class.
     */
    String pendingQuery;
    final FindForm form;

    public FindFormClickListener(FindForm form) {
        super(form);
        this.form = form;
    }

    @Override
    protected final void createHandler() {
        if (this.handler4 == null) {
            this.handler4 = new FindFormHandler(this);
        }
    }

    public final void onClick(View view) {
        // Comparisons use identity, so a branch matches only the exact view instance the form
        // holds.
        if (view == this.form.menuButton) {
            this.form.openOptionsMenu();
        } else if (view == this.form.searchButton) {
            String searchText = "" + this.form.searchField.getText();
            String locationText = "" + this.form.locationField.getText();
            String categoryText = "" + this.form.categoryField.getText();
            // A view with no tag concatenates to "null", which is replaced by an empty string so
            // the stored tag is empty rather than the word null.
            String locationTag = "" + this.form.locationField.getTag();
            if ("null".equals(locationTag)) {
                locationTag = new String();
            }
            String categoryTag = "" + this.form.categoryField.getTag();
            if ("null".equals(categoryTag)) {
                categoryTag = new String();
            }
            ((FindStrings)this.form.resources).setSearchText(searchText);
            ((FindStrings)this.form.resources).setLocationText(locationText);
            ((FindStrings)this.form.resources).setCategoryText(categoryText);
            ((FindStrings)this.form.resources).setLocationTag(locationTag);
            ((FindStrings)this.form.resources).setCategoryTag(categoryTag);
            // The five values just set on FindStrings are also written to app storage, each under
            // its own FindStrings key.
            this.form.app.getStorage().put(FindStrings.findText, searchText);
            this.form.app.getStorage().put(FindStrings.findLocation, locationText);
            this.form.app.getStorage().put(FindStrings.findCategory, categoryText);
            this.form.app.getStorage().put(FindStrings.findLocate, locationTag);
            this.form.app.getStorage().put(FindStrings.findCateg, categoryTag);
            this.form.navigator.onDismiss(this.form);
        } else if (view == this.form.editButton) {
            String searchText = "" + this.form.searchField.getText();
            if (searchText != null && searchText.length() >= 0) {
                this.form.showEditDialog(FindStrings.infoTitle, FindStrings.editSearchPrompt);
            }
        } else if (view == this.form.backButton) {
            this.form.navigator.onDismiss(this.form);
        } else if (view == this.form.closeButton) {
            this.form.navigator.onDismiss(this.form);
        } else if (view == this.form.locateButton) {
            String locationId = null;
            String locationName = null;
            if (this.form.app.getLocationInfo() != null) {
                locationId = this.form.app.getLocationInfo().getPostalCode();
                locationName = this.form.app.getLocationInfo().getLocality();
            }
            // Nothing changes unless a non-empty locality is known. The postal code becomes the
            // field's tag and the locality becomes its text. Example: locality "Cluj" with an
            // empty postal code sets the text to "Cluj" and the tag to an empty string, so a later
            // search stores an empty location tag.
            if (locationName != null && locationName.length() > 0) {
                this.form.locationIcon.setImageResource(R.drawable.location);
                this.form.locationField.setText(locationName);
                if (locationId != null && locationId.length() > 0) {
                    this.form.locationField.setTag(locationId);
                } else {
                    this.form.locationField.setTag(new String());
                }
            }
        } else if (view == this.form.detailButton) {
            if (this.form.detailPanel != null && this.form.detailPanel.isEnabled()) {
                // The panel is shown only when it exists and is enabled.
                this.form.detailPanel.setVisibility(View.VISIBLE);
            }
        } else if (view instanceof ViewGroup || view instanceof ImageButton) {
            // Any other ViewGroup or ImageButton is treated as a category cell whose tag is an
            // AppEntry. Views with a null tag, or with a tag whose text is empty, are ignored.
            Object tag = view.getTag();
            if (tag != null && tag.toString().length() > 0) {
                // The tag must be an AppEntry at this point; any other non-empty tag makes this
                // cast throw ClassCastException.
                AppEntry entry = (AppEntry)view.getTag();
                if (entry != null) {
                    if (entry.getDescription() != null) {
                        // For the languages "ol" and "ar", the description passes through
                        // BidiReorder.toVisualOrder before it is displayed. Other languages show
                        // it unchanged.
                        if (!"ol".equals(this.form.app.getLanguage()) && !"ar".equals(this.form.app.getLanguage())) {
                            this.form.categoryField.setText(entry.getDescription());
                        } else {
                            this.form.categoryField.setText(BidiReorder.toVisualOrder(entry.getDescription()));
                        }
                    }
                    // The entry name becomes the category tag, which a search later stores under
                    // FindStrings.findCateg.
                    if (entry.getName() != null) {
                        this.form.categoryField.setTag(entry.getName());
                    }
                    if (entry.getImage() != null) {
                        this.form.categoryIcon.setImageBitmap((Bitmap)entry.getImage());
                    }
                }
                // An ImageButton both selects the category and runs the search right away,
                // following the search button's steps with the extra resets below.
                if (view instanceof ImageButton) {
                    // Concatenating a missing text or tag yields "null", which counts as empty.
                    String searchText = "" + this.form.searchField.getText();
                    String locationText = "" + this.form.locationField.getText();
                    if ("null".equals(locationText)) {
                        locationText = new String();
                    }
                    String categoryText = "" + this.form.categoryField.getText();
                    if ("null".equals(categoryText)) {
                        categoryText = new String();
                    }
                    // Unlike the search button, a missing location tag here also clears the
                    // location text, and the category pair is handled the same way. Example: the
                    // text "Cluj" with no tag is stored as empty text with an empty tag.
                    String locationTag = "" + this.form.locationField.getTag();
                    if ("null".equals(locationTag)) {
                        locationTag = new String();
                        locationText = new String();
                    }
                    String categoryTag = "" + this.form.categoryField.getTag();
                    if ("null".equals(categoryTag)) {
                        categoryTag = new String();
                        categoryText = new String();
                    }
                    ((FindStrings)this.form.resources).setSearchText(searchText);
                    ((FindStrings)this.form.resources).setLocationText(locationText);
                    ((FindStrings)this.form.resources).setCategoryText(categoryText);
                    ((FindStrings)this.form.resources).setLocationTag(locationTag);
                    ((FindStrings)this.form.resources).setCategoryTag(categoryTag);
                    this.form.app.getStorage().put(FindStrings.findText, searchText);
                    this.form.app.getStorage().put(FindStrings.findLocation, locationText);
                    this.form.app.getStorage().put(FindStrings.findCategory, categoryText);
                    this.form.app.getStorage().put(FindStrings.findLocate, locationTag);
                    this.form.app.getStorage().put(FindStrings.findCateg, categoryTag);
                    if (searchText != null && searchText.length() >= 0) {
                        // A new Button whose text is the entry name is passed to the form's
                        // actionListener, and the form is dismissed afterward.
                        Button button = new Button(this.form);
                        button.setText(entry.getName());
                        this.form.actionListener.onClick(button);
                        this.form.navigator.onDismiss(this.form);
                    }
                }
            }
        }
    }

    /**
     * Long clicks from FindFormTouchListener arrive here and run the same dispatch as a normal
     * click.
     */
    public final void handleClick(View view) {
        this.onClick(view);
    }
}
