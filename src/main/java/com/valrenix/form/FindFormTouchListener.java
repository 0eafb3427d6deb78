/*
 * Forwards view events to the base FormEventListener. Clicks and long clicks are also passed on to
 * the FindFormClickListener given as controller, while item events reach only the base. Touch and
 * key events are reported as consumed whatever the base returns. Focus changes on the search field
 * swap the FindStrings.inputSearch placeholder in and out.
 */
package com.valrenix.form;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.valrenix.base.FormEventListener;
import com.valrenix.base.FormWorker;

public final class FindFormTouchListener
extends FormEventListener {
    public FindFormTouchListener() {
    }

    public FindFormTouchListener(FindFormClickListener findFormClickListener) {
        super(findFormClickListener);
    }

    @Override
    public final void onClick(View view) {
        // The base class sees the click first, and then the find form's dispatch runs.
        super.onClick(view);
        ((FindFormClickListener)this.controller).onClick(view);
    }

    @Override
    public final boolean onLongClick(View view) {
        // The base result is returned, so whether the long click counts as consumed depends on the
        // base and not on the dispatch below.
        boolean handled = super.onLongClick(view);
        ((FindFormClickListener)this.controller).handleClick(view);
        return handled;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        super.onItemClick(adapterView, view, position, id);
        FormWorker formWorker = this.controller;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
        boolean handled = super.onItemLongClick(adapterView, view, position, id);
        FormWorker formWorker = this.controller;
        return handled;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        super.onItemSelected(adapterView, view, position, id);
        FormWorker formWorker = this.controller;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        super.onTouch(view, motionEvent);
        FormWorker formWorker = this.controller;
        // Returning true marks every touch as consumed, whatever the base did.
        return true;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        super.onKey(view, keyCode, keyEvent);
        FormWorker formWorker = this.controller;
        // Every key event is likewise reported as consumed.
        return true;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        super.onFocusChange(view, hasFocus);
        FindFormClickListener listener = (FindFormClickListener)this.controller;
        // Only the search field gets this placeholder handling; focus changes on other views go
        // only to the base.
        if (view == listener.form.searchField) {
            String text = "" + listener.form.searchField.getText();
            if (hasFocus) {
                // Gaining focus clears the placeholder so typing starts empty, and losing focus
                // with an empty field puts it back. Text the user typed is left as it is.
                if (FindStrings.inputSearch.equals(text)) {
                    listener.form.searchField.setText(new String());
                }
            } else if (text.length() == 0) {
                listener.form.searchField.setText(FindStrings.inputSearch);
            }
        }
    }
}
