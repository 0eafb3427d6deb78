package com.valrenix.form;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.valrenix.allview.selfcare.R;
import com.valrenix.base.FormEventListener;
import com.valrenix.base.FormWorker;
import com.valrenix.base.StringResources;

import java.util.Hashtable;

/**
 * The launcher: shows the logo and the banner for a few seconds, then leads on (Navigator opens
 * the store). A tap on either opens the link or page its intent carries.
 */
public class SplashForm extends AppForm {

	static int showSeconds = 3;

	View logoView, bannerView;
	private ImageView loadingView;

	@Override
	protected FormWorker createController() {
		return new SplashClickHandler(this);
	}

	@Override
	protected FormEventListener createListener() {
		return new SplashClickListener((SplashClickHandler) super.controller);
	}

	@Override
	protected StringResources createPresenter(Hashtable table) {
		return new PageSizeSettings(table);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		this.loadingView = (ImageView) findViewById(R.id.splash_loading);
		this.logoView = findViewById(R.id.splash_logo);
		this.bannerView = findViewById(R.id.splash_banner);
		for (View view : new View[] {this.logoView, this.bannerView}) {
			view.setOnClickListener(this.listener);
			view.setOnLongClickListener(this.listener);
		}
		this.controller.scheduleNotify(showSeconds);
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
}
