/*
 * Passes view and list events first to the FormEventListener base and then to the controller, cast
 * to a CategoryLoader, with each event kind mapped to one loader method. Selection, touch and key
 * events reach the base only.
 */
package com.valrenix.form;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.valrenix.base.FormEventListener;

/**
 * Forwards view and list events to the category loader.
 */
public final class WirelessFormListener extends FormEventListener {
    public WirelessFormListener() {
        super();
    }
    public WirelessFormListener(final CategoryLoader controller) {
        super(controller);
    }
    @Override
    public final void onClick(final View v) {
        // The base handles the click before the loader does.
        super.onClick(v);
        ((CategoryLoader)this.controller).onClick(v);
    }
    @Override
    public final boolean onLongClick(final View v) {
        // The base result decides whether the long click counts as consumed; the loader's
        // onViewClick runs either way.
        boolean result = super.onLongClick(v);
        ((CategoryLoader)this.controller).onViewClick(v);
        return result;
    }
    @Override
    public final void onItemClick(final AdapterView view, final View v, final int position, final long id) {
        // The loader receives the adapter view and position; the row view and id are not passed
        // on.
        super.onItemClick(view,v,position,id);
        ((CategoryLoader)this.controller).onItemChosen(view,position);
    }
    @Override
    public final boolean onItemLongClick(final AdapterView view, final View v, final int position, final long id) {
        // A long press on a row calls the loader's onItemSelected, while ordinary selection below
        // does not reach the loader.
        boolean result = super.onItemLongClick(view,v,position,id);
        ((CategoryLoader)this.controller).onItemSelected(view,position);
        return result;
    }
    @Override
    public final void onItemSelected(final AdapterView view, final View v, final int position, final long id) {
        super.onItemSelected(view,v,position,id);
        if(this.controller != null) {
      
        }
    }
    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        // Always returns true, marking every touch as consumed whatever the base decided; onKey
        // does the same for keys.
        super.onTouch(v,event);
        if(this.controller != null) {
            
        }
        return true;
    }
    @Override
    public final boolean onKey(View v, int keyCode, final KeyEvent event) {
        super.onKey(v,keyCode,event);
        if(this.controller != null) {
          
        }
        return true;
    }
}
