package com.valrenix.form;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.valrenix.allview.selfcare.R;
import com.valrenix.base.FormEventListener;
import com.valrenix.base.FormStack;
import com.valrenix.base.FormWorker;
import com.valrenix.base.StringResources;
import com.valrenix.main.Midlet;

import java.util.Hashtable;

/**
 * Keyword search over the store (op=appsearch): results with icons, prices and ratings; a pick
 * opens the detail.
 */
public class SearchForm extends AppForm {

	Button menuButton, searchButton, backButton;
	View searchIcon;
	EditText searchInput;
	ListView resultList;
	View titleBar, banner;
	ImageView[] ratingViews;
	private ImageView loadingView;

	final StringResources strings = presenter;
	final FormStack formManager = stack;
	final Midlet session = midlet;

	private static Bitmap defaultIcon = null;

	@Override
	protected FormWorker createController() {
		return new SearchController(this);
	}

	@Override
	protected FormEventListener createListener() {
		return new SearchListener((SearchController) super.controller);
	}

	@Override
	protected StringResources createPresenter(Hashtable table) {
		return new SearchResults(table);
	}

	public final StringResources getStrings() {
		return this.strings;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		defaultIcon = BitmapFactory.decodeResource(getResources(), R.drawable.image);
		this.titleBar = findViewById(R.id.search_titlebar);
		this.banner = findViewById(R.id.search_banner);
		this.loadingView = (ImageView) findViewById(R.id.search_loading);
		this.searchInput = (EditText) findViewById(R.id.search_input);
		this.searchIcon = findViewById(R.id.search_icon);
		this.menuButton = (Button) findViewById(R.id.menu_button);
		this.searchButton = (Button) findViewById(R.id.search_button);
		this.backButton = (Button) findViewById(R.id.search_back);
		for (View button : new View[] {this.menuButton, this.searchButton, this.searchIcon, this.backButton}) {
			button.setOnClickListener(this.listener);
		}
		int[] rates = {R.drawable.rate0, R.drawable.rate1, R.drawable.rate2, R.drawable.rate3, R.drawable.rate4, R.drawable.rate5};
		this.ratingViews = new ImageView[rates.length];
		for (int i = 0; i < rates.length; i++) {
			this.ratingViews[i] = new ImageView(this);
			this.ratingViews[i].setBackgroundResource(rates[i]);
		}
		this.resultList = getListView();
		this.resultList.setAdapter(new SearchListAdapter(this));
		this.resultList.setOnItemClickListener(this.listener);
		((SearchController) this.controller).createHandler();
	}

	// The search the find screen hands over: its text, place (postal code) and category, where a
	// missing one was stored as "null".
	@Override
	public synchronized void onReload() {
		String text = (String) this.session.getStorage().get(FindStrings.findText);
		if (text != null) {
			this.searchInput.setText(text);
			String zip = "" + this.session.getStorage().get(FindStrings.findLocate);
			String category = "" + this.session.getStorage().get(FindStrings.findCateg);
			((SearchController) this.controller).startSearch(text, "null".equals(zip) ? "" : zip, "null".equals(category) ? "" : category);
		}
	}

	@Override
	public void setTitle(int backgroundResource) {
		if (this.loadingView != null) {
			if (backgroundResource >= 0) {
				this.loadingView.setBackgroundResource(backgroundResource);
			}
			this.loadingView.setVisibility(backgroundResource >= 0 ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public static Bitmap getDefaultIcon() {
		return defaultIcon;
	}

	// A result's icon has come: it goes on the result it was fetched for.
	public final void applyImage(byte[] image, Object result) {
		if (result instanceof StoreItem && image != null) {
			((StoreItem) result).setImage(BitmapFactory.decodeByteArray(image, 0, image.length));
		}
	}
}
