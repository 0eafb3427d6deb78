package com.valrenix.form;

import android.os.Bundle;
import android.webkit.WebView;

import com.valrenix.allview.selfcare.R;

/**
 * The search whose page area is a web view, shown once its page has loaded.
 */
public class SearchForm2 extends SearchForm {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((WebView) findViewById(R.id.search_web)).setWebViewClient(new SearchWebViewClient(this));
	}
}
