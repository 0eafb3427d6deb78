/*
 * Holds the search screen's labels and its result list. The labels are static defaults that
 * applyOverrides replaces from a language table, so one override affects every instance. The
 * controller's parsers fill the results vector, the list and picks read it by index, and
 * clearResults empties it and frees each entry's bitmap.
 */
package com.valrenix.form;

import java.util.Hashtable;
import java.util.Vector;

import com.valrenix.base.StringResources;
import com.valrenix.main.BitmapUtil;

public final class SearchResults extends StringResources {
	public static String title = "Cautare";
	public static String searchLabel2 = "..."; 
	public static String emptyLabel = "Introduceti textul si apasati 'Cauta'"; 
	public static String downloadLabel2 = "Se cauta aplicatii, va rugam asteptati...";
	public static String[] categories = {"Toate","Promotii","","Gratuite","Platite","Jocuri","Tonuri","Imagini"};
	
	private String keyword = null;
	private String zip = null;
	private Object extra = null;
	
	protected String query = new String();
	protected Vector results = new Vector();
	
	
	public SearchResults() { super(); }
	
	
	public SearchResults(Hashtable language) { super(language); }
	
	
	public final void setExtra(Object extra) {
		this.extra = extra;
	}
	
	
	public final void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	
	public final void setZip(String zip) {
		this.zip = zip;
	}
	
	
	public final void addResult(AppEntry info) {
		results.addElement(info);
	}
	
	
	/**
	 * Out-of-range indexes return null, so the title, subtitle and data getters below need an
	 * index in range.
	 */
	public final AppEntry getResult(int index) {
		AppEntry result;
		
		if(index >= 0 && index < results.size())
			result = (AppEntry)results.elementAt(index);
		else
			result = null;
		
		return result;
	}
	
	
	public final void clearResults() {
		// The entries are copied out and the vector emptied first, then each entry's bitmap is
		// recycled and its image cleared.
		Object[] vec = new Object[results.size()];
		if(vec.length > 0)
			results.copyInto(vec);
		results.removeAllElements();
		
		for(int i = 0; i < vec.length; i++) {
			AppEntry ah = (AppEntry)vec[i];
			BitmapUtil.recycleBitmap(((AppEntry)vec[i]).getImage());
			
			ah.setImage(null);
		}
		
		// Hints the VM to collect now that the bitmaps are released.
		System.gc();
	}
	
	
	public final int getResultCount() {
		return results.size();
	}
	
	
	public final String getResultTitle(int index) {
		AppEntry ref = getResult(index);
		return ref.getName();
	}
	
	
	public final String getResultSubtitle(int index) {
		AppEntry ref = getResult(index);
		return ref.getDescription();
	}
	
	
	public final Object getResultData(int index) {
		AppEntry ref = getResult(index);
		return ref.getImage();
	}
	
	@Override
	protected final void applyOverrides(Hashtable language) {
		String prop;
		
		String temp;
		
		prop = (String)language.get("SEARCH_LABEL_TITLE");
		temp = (prop == null ? title : prop);
		title = temp;
		
		prop = (String)language.get("SEARCH_LABEL_SEARCH");
		temp = (prop == null ? searchLabel2 : prop);
		searchLabel2 = temp;
		
		prop = (String)language.get("SEARCH_LABEL_EMPTY");
		temp = (prop == null ? emptyLabel : prop);
		emptyLabel = temp;
		
		prop = (String)language.get("SEARCH_LABEL_DOWNLOAD");
		temp = (prop == null ? downloadLabel2 : prop);
		downloadLabel2 = temp;
	}
}
