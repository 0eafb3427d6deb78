package com.valrenix.form;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valrenix.allview.selfcare.R;
import com.valrenix.base.FormEventListener;
import com.valrenix.base.FormWorker;
import com.valrenix.base.StringResources;
import com.valrenix.main.category.CategoryNode;

import java.util.Hashtable;

/**
 * The find screen: search text, the place (from the device's location) and the category, kept
 * for the search it hands back to.
 */
public class FindForm extends AppForm {

	Button menuButton, searchButton, editButton, backButton, closeButton, locateButton, detailButton;
	EditText searchField, locationField, categoryField;
	ImageView locationIcon, categoryIcon;
	View detailPanel;
	ListView resultList;
	private ImageView loadingView;

	final StringResources resources = presenter;
	final Navigator navigator = (Navigator) stack;
	final FormEventListener actionListener = listener;

	@Override
	protected FormWorker createController() {
		return new FindFormClickListener(this);
	}

	@Override
	protected FormEventListener createListener() {
		return new FindFormTouchListener((FindFormClickListener) super.controller);
	}

	@Override
	protected StringResources createPresenter(Hashtable table) {
		return new FindStrings(table);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find);
		this.loadingView = (ImageView) findViewById(R.id.find_loading);
		this.searchField = (EditText) findViewById(R.id.find_text);
		this.locationField = (EditText) findViewById(R.id.find_location);
		this.categoryField = (EditText) findViewById(R.id.find_category);
		this.locationIcon = (ImageView) findViewById(R.id.find_location_icon);
		this.categoryIcon = (ImageView) findViewById(R.id.find_category_icon);
		this.detailPanel = findViewById(R.id.find_detail_panel);
		this.menuButton = (Button) findViewById(R.id.menu_button);
		this.searchButton = (Button) findViewById(R.id.find_search);
		this.editButton = (Button) findViewById(R.id.find_edit);
		this.backButton = (Button) findViewById(R.id.find_back);
		this.closeButton = (Button) findViewById(R.id.find_close);
		this.locateButton = (Button) findViewById(R.id.find_locate);
		this.detailButton = (Button) findViewById(R.id.find_detail);
		for (View button : new View[] {this.menuButton, this.searchButton, this.editButton, this.backButton, this.closeButton,
				this.locateButton, this.detailButton}) {
			button.setOnClickListener(this.listener);
		}
		this.resultList = getListView();
		// The categories to pick from, each row carrying its entry (id and name) as its tag.
		AppCatalog.setAppList(this.app.getStorage().get(AppCatalog.keyCategory));
		CategoryNode[] categories = AppCatalog.loadAppList();
		this.resultList.setAdapter(new ArrayAdapter<CategoryNode>(this, android.R.layout.simple_list_item_1,
				categories == null ? new CategoryNode[0] : categories) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LinearLayout row = new LinearLayout(FindForm.this);
				TextView name = new TextView(FindForm.this);
				name.setText(getItem(position).getName());
				row.addView(name);
				row.setTag(new AppEntry(new String[] {getItem(position).getId(), getItem(position).getName(), "", "", "", "", "", "", ""}));
				row.setOnClickListener(listener);
				return row;
			}
		});
		((FindFormClickListener) this.controller).createHandler();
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

	// Asks for the search text again; OK keeps it as the place text.
	public final void showEditDialog(String title, String prompt) {
		EditText input = new EditText(this);
		input.setHint(prompt);
		input.setText(this.searchField.getText());
		new AlertDialog.Builder(this).setTitle(title).setView(input)
				.setPositiveButton(StringResources.okLabel, new FindDialogConfirmListener(this, input))
				.setNegativeButton(StringResources.cancelLabel, new FindDialogCancelListener(this)).show();
	}

	// Puts the query in the search field, and starts the search when asked.
	public final void runSearch(String query, boolean start) {
		this.searchField.setText(query);
		if (start) {
			this.listener.onClick(this.searchButton);
		}
	}
}
