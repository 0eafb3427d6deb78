package com.valrenix.form;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrenix.allview.selfcare.R;
import com.valrenix.base.FormEventListener;
import com.valrenix.base.FormWorker;
import com.valrenix.base.StringResources;
import com.valrenix.main.Midlet;

import java.util.Hashtable;

/**
 * The user's data traffic (op=consumption): title, links, a usage bar and what remains.
 */
public class TrafficForm extends AppForm {

	Button closeButton;
	ProgressBar usageBar;
	TextView remainingText, titleText, secureUrlText, urlText;
	private ImageView loadingView;

	final StringResources model = presenter;
	final Midlet config = midlet;

	@Override
	protected FormWorker createController() {
		return new TrafficPresenter(this);
	}

	@Override
	protected FormEventListener createListener() {
		return new com.valrenix.form.FormEventListener((TrafficPresenter) super.controller);
	}

	@Override
	protected StringResources createPresenter(Hashtable table) {
		return new FormSettings(table);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic);
		this.loadingView = (ImageView) findViewById(R.id.traffic_loading);
		this.titleText = (TextView) findViewById(R.id.traffic_title);
		this.urlText = (TextView) findViewById(R.id.traffic_url);
		this.secureUrlText = (TextView) findViewById(R.id.traffic_secure_url);
		this.usageBar = (ProgressBar) findViewById(R.id.traffic_usage);
		this.remainingText = (TextView) findViewById(R.id.traffic_remaining);
		this.remainingText.setTag(FormSettings.hashMark);
		this.closeButton = (Button) findViewById(R.id.traffic_close);
		this.closeButton.setOnClickListener(this.listener);
		TrafficPresenter presenter = (TrafficPresenter) this.controller;
		presenter.createHandler();
		presenter.startAttached(new ConsumptionTask(presenter));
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
