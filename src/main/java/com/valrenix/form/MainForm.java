package com.valrenix.form;

import android.os.Bundle;
import android.widget.Gallery;

import com.valrenix.allview.selfcare.R;
import com.valrenix.base.StringResources;

/**
 * The category home whose gallery shows the recommended apps.
 */
public class MainForm extends CategoryForm {

	final StringResources resources = presenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((Gallery) findViewById(R.id.category_gallery)).setAdapter(new CategoryGalleryAdapter2(this));
	}
}
