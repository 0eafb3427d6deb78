/*
 * Passes the search screen's view events to the SearchController after the base listener has
 * handled them. Clicks and long clicks go to onClick, item clicks and long clicks go to
 * onItemPicked, and focus changes drive the placeholder text. Events need a SearchController set
 * through the one-argument constructor.
 */
package com.valrenix.form;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.valrenix.base.FormEventListener;

public final class SearchListener extends FormEventListener {
	
	
	public SearchListener() {
		super();
	}
	
	
	public SearchListener(SearchController p) {
		super(p);
	}
	
	@Override
	public final void onClick(View v) {
		super.onClick(v);
		
		SearchController p = (SearchController)controller;
		p.onClick(v);
	}
	
	@Override
	public final boolean onLongClick(View v) {
		boolean result = super.onLongClick(v);
		
		SearchController p = (SearchController)controller;
		p.handleLongClick(v);
		
		return result;
	}
	
	@Override
	public final void onItemClick(AdapterView adapter,
			View view, int position, long id) {
		
		super.onItemClick(adapter,view,position,id);
		
		SearchController p = (SearchController)controller;
		p.onItemPicked(adapter,position);
	}
	
	@Override
	public final boolean onItemLongClick(AdapterView adapter,
			View view, int position, long id) {
		
		boolean result = super.onItemLongClick(adapter,view,position,id);
		
		SearchController p = (SearchController)controller;
		p.onItemPicked(adapter,position);
		
		return result;
	}
	
	@Override
	public final void onItemSelected(AdapterView adapter, View view,
			int position, long id) {
		
		super.onItemSelected(adapter,view,position,id);
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Touch and key events return true, which marks them consumed after the base handling.
		super.onTouch(view,event);
		
		return true;
	}
	
	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		super.onKey(view,keyCode,event);
		
		return true;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		super.onFocusChange(v,hasFocus);
		
		SearchController p = (SearchController)controller;
		
		// The search box shows the SearchResults.inputSearch placeholder when empty: gaining focus
		// clears it if it is still shown, and losing focus with no text puts it back.
		if(v == p.form.searchInput) {
			String text = "" + p.form.searchInput.getText();
			
			if(hasFocus) {
				if(SearchResults.inputSearch.equals(text))
					p.form.searchInput.setText(new String());
			}
			else {
				if(text.length() == 0)
					p.form.searchInput.setText(SearchResults.inputSearch);
			}
		}
	}
}
