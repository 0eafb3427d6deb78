/*
 * Lets the user toggle eleven notification and location options as checkboxes on a scrolling
 * screen built in code, and saves them through the PushManager. onCreate creates every box
 * checked, and onStart overwrites each box from the manager's current NotificationSettings. The
 * Save menu item builds a new NotificationSettings from the boxes and passes it to registerWith.
 * Which box maps to which setting is fixed in two places, onStart and onOptionsItemSelected, and
 * the pairs match box for box, so a change to one must be made in the other. Launch extras can set
 * a background, a banner and a title through onNewIntent.
 */
package com.valrenix.push.view.screen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valrenix.push.impl.CampaignParams;
import com.valrenix.push.impl.NotificationSettings;
import com.valrenix.push.impl.PushManager;

public class UserOptionsScreen extends Activity {

	ScrollView scrollView;
	TextView messageView;
	ImageView bannerView;

	LinearLayout scrollContent;
	LinearLayout basicLayout;

	/**
	 * Boxes are listed in the order they appear on screen.
	 */
	CheckBox geolocationBox;
	CheckBox indoorLocationBox;
	CheckBox mobileDataBox;
	CheckBox pushBox;
	CheckBox operatorPushBox;
	CheckBox thirdPartyPushBox;
	CheckBox onDemandBox;
	CheckBox operatorOnDemandBox;
	CheckBox thirdPartyOnDemandBox;
	CheckBox serviceBox;
	CheckBox silentBox;

	/**
	 * Each listener is built with this screen and kept in a field.
	 */
	OnCheckedChangeListener geolocationListener;
	OnCheckedChangeListener indoorLocationListener;
	OnCheckedChangeListener mobileDataListener;
	OnCheckedChangeListener pushListener;
	OnCheckedChangeListener operatorPushListener;
	OnCheckedChangeListener thirdPartyPushListener;
	OnCheckedChangeListener onDemandListener;
	OnCheckedChangeListener operatorOnDemandListener;
	OnCheckedChangeListener thirdPartyOnDemandListener;
	OnCheckedChangeListener serviceListener;
	OnCheckedChangeListener silentListener;

	/**
	 * Non-final statics. Each label starts with a space, which ends up between the box and its
	 * text.
	 */
	static String GEOLOCATION_LABEL = " Allow geolocation";
	static String INDOOR_LOCATION_LABEL = " Allow indoor location";
	static String MOBILE_DATA_LABEL = " Allow mobile data traffic";
	static String PUSH_LABEL = " Allow PUSH notifications";
	static String OPERATOR_PUSH_LABEL = " Allow Operator PUSH notifications";
	static String THIRD_PARTY_PUSH_LABEL = " Allow 3rd party PUSH notifications";
	static String ON_DEMAND_LABEL = " Allow On-Demand campaigns";
	static String OPERATOR_ON_DEMAND_LABEL = " Allow Operator On-Demand campaigns";
	static String THIRD_PARTY_ON_DEMAND_LABEL = " Allow 3rd party On-Demand campaigns";
	static String SERVICE_LABEL = " Service notifications";
	static String SILENT_LABEL = " Silent notifications";

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(bundle);
		
		// Used for the banner and the title label: wrap size, centred, 10 px above and below, 5 px
		// at the sides.
		final LinearLayout.LayoutParams mainLayout = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		mainLayout.topMargin = 10;
		mainLayout.leftMargin = 5;
		mainLayout.rightMargin = 5;
		mainLayout.bottomMargin = 10;
		mainLayout.gravity = Gravity.CENTER;

		final LinearLayout.LayoutParams contentLayout = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT);

		// One params object is shared by all eleven boxes, so changing it moves every box.
		final LinearLayout.LayoutParams viewLayout = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		viewLayout.topMargin = 10;
		viewLayout.leftMargin = 10;
		viewLayout.rightMargin = 10;

		// Inset of the translucent panel, 25 px on every side.
		final LinearLayout.LayoutParams layoutContent = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutContent.topMargin = 25;
		layoutContent.leftMargin = 25;
		layoutContent.rightMargin = 25;
		layoutContent.bottomMargin = 25;

		this.geolocationBox = new CheckBox(this);
		// Every box starts checked. onStart replaces these defaults only when a PushManager exists
		// and supports push; otherwise the screen shows all options on.
		this.geolocationBox.setChecked(true);
		this.geolocationBox.setTextSize(13);
		this.geolocationBox.setTextColor(Color.WHITE);
		this.geolocationBox.setLayoutParams(viewLayout);
		this.geolocationBox.setText(UserOptionsScreen.GEOLOCATION_LABEL);
		this.geolocationListener = new FirstEmptyOptionListener(this);
		this.geolocationBox.setOnCheckedChangeListener(this.geolocationListener);
		
		this.indoorLocationBox = new CheckBox(this);
		this.indoorLocationBox.setChecked(true);
		this.indoorLocationBox.setTextSize(13);
		this.indoorLocationBox.setTextColor(Color.WHITE);
		this.indoorLocationBox.setLayoutParams(viewLayout);
		this.indoorLocationBox.setText(UserOptionsScreen.INDOOR_LOCATION_LABEL);
		this.indoorLocationListener = new ThirdEmptyOptionListener(this);
		this.indoorLocationBox.setOnCheckedChangeListener(this.indoorLocationListener);

		this.mobileDataBox = new CheckBox(this);
		this.mobileDataBox.setChecked(true);
		this.mobileDataBox.setTextSize(13);
		this.mobileDataBox.setTextColor(Color.WHITE);
		this.mobileDataBox.setLayoutParams(viewLayout);
		this.mobileDataBox.setText(UserOptionsScreen.MOBILE_DATA_LABEL);
		this.mobileDataListener = new FourthEmptyOptionListener(this);
		this.mobileDataBox.setOnCheckedChangeListener(this.mobileDataListener);
		
		this.pushBox = new CheckBox(this);
		this.pushBox.setChecked(true);
		this.pushBox.setTextSize(13);
		this.pushBox.setTextColor(Color.WHITE);
		this.pushBox.setLayoutParams(viewLayout);
		this.pushBox.setText(UserOptionsScreen.PUSH_LABEL);
		this.pushListener = new ChildrenToggleListener(this);
		this.pushBox.setOnCheckedChangeListener(this.pushListener);

		this.operatorPushBox = new CheckBox(this);
		this.operatorPushBox.setChecked(true);
		this.operatorPushBox.setTextSize(13);
		this.operatorPushBox.setTextColor(Color.WHITE);
		this.operatorPushBox.setLayoutParams(viewLayout);
		this.operatorPushBox.setText(UserOptionsScreen.OPERATOR_PUSH_LABEL);
		this.operatorPushListener = new MasterCheckSyncListenerKO(this);
		this.operatorPushBox.setOnCheckedChangeListener(this.operatorPushListener);

		this.thirdPartyPushBox = new CheckBox(this);
		this.thirdPartyPushBox.setChecked(true);
		this.thirdPartyPushBox.setTextSize(13);
		this.thirdPartyPushBox.setTextColor(Color.WHITE);
		this.thirdPartyPushBox.setLayoutParams(viewLayout);
		this.thirdPartyPushBox.setText(UserOptionsScreen.THIRD_PARTY_PUSH_LABEL);
		this.thirdPartyPushListener = new MasterCheckSyncListenerJO(this);
		this.thirdPartyPushBox.setOnCheckedChangeListener(this.thirdPartyPushListener);

		this.onDemandBox = new CheckBox(this);
		this.onDemandBox.setChecked(true);
		this.onDemandBox.setTextSize(13);
		this.onDemandBox.setTextColor(Color.WHITE);
		this.onDemandBox.setLayoutParams(viewLayout);
		this.onDemandBox.setText(UserOptionsScreen.ON_DEMAND_LABEL);
		this.onDemandListener = new PairToggleListener(this);
		this.onDemandBox.setOnCheckedChangeListener(this.onDemandListener);

		this.operatorOnDemandBox = new CheckBox(this);
		this.operatorOnDemandBox.setChecked(true);
		this.operatorOnDemandBox.setTextSize(13);
		this.operatorOnDemandBox.setTextColor(Color.WHITE);
		this.operatorOnDemandBox.setLayoutParams(viewLayout);
		this.operatorOnDemandBox.setText(UserOptionsScreen.OPERATOR_ON_DEMAND_LABEL);
		this.operatorOnDemandListener = new MasterCheckSyncListenerN(this);
		this.operatorOnDemandBox.setOnCheckedChangeListener(this.operatorOnDemandListener);

		this.thirdPartyOnDemandBox = new CheckBox(this);
		this.thirdPartyOnDemandBox.setChecked(true);
		this.thirdPartyOnDemandBox.setTextSize(13);
		this.thirdPartyOnDemandBox.setTextColor(Color.WHITE);
		this.thirdPartyOnDemandBox.setLayoutParams(viewLayout);
		this.thirdPartyOnDemandBox.setText(UserOptionsScreen.THIRD_PARTY_ON_DEMAND_LABEL);
		this.thirdPartyOnDemandListener = new MasterCheckSyncListenerM(this);
		this.thirdPartyOnDemandBox.setOnCheckedChangeListener(this.thirdPartyOnDemandListener);

		this.serviceBox = new CheckBox(this);
		this.serviceBox.setChecked(true);
		this.serviceBox.setTextSize(13);
		this.serviceBox.setTextColor(Color.WHITE);
		this.serviceBox.setLayoutParams(viewLayout);
		this.serviceBox.setText(UserOptionsScreen.SERVICE_LABEL);
		this.serviceListener = new MasterCheckSyncListenerJK(this);
		this.serviceBox.setOnCheckedChangeListener(this.serviceListener);

		this.silentBox = new CheckBox(this);
		this.silentBox.setChecked(true);
		this.silentBox.setTextSize(13);
		this.silentBox.setTextColor(Color.WHITE);
		this.silentBox.setLayoutParams(viewLayout);
		this.silentBox.setText(UserOptionsScreen.SILENT_LABEL);
		this.silentListener = new SecondEmptyOptionListener(this);
		this.silentBox.setOnCheckedChangeListener(this.silentListener);

		final TextView messageLabel = new TextView(this);
		messageLabel.setLayoutParams(mainLayout);
		messageLabel.setTextSize(16);
		messageLabel.setTextColor(Color.WHITE);
		messageLabel.setGravity(Gravity.CENTER);
		// Hidden, with placeholder text, until onNewIntent receives a title.
		messageLabel.setVisibility(View.GONE);
		messageLabel.setText("...");
		this.messageView = messageLabel;
		
		// onNewIntent fills this view from the bannerImageID extra, set as its background.
		final ImageView treater = new ImageView(this);
		treater.setLayoutParams(mainLayout);
		this.bannerView = treater;

		final ScrollView layoutBase = new ScrollView(this);
		layoutBase.setBackgroundColor(0x00000000);
		layoutBase.setLayoutParams(contentLayout);
		this.scrollView = layoutBase;
		
		final LinearLayout mainlayout = new LinearLayout(this);
		mainlayout.setOrientation(LinearLayout.HORIZONTAL);
		mainlayout.setBackgroundColor(0x00000000);
		mainlayout.setLayoutParams(contentLayout);
		this.scrollContent = mainlayout;
		
		final LinearLayout layoutContainer = new LinearLayout(this);
		layoutContainer.setOrientation(LinearLayout.VERTICAL);
		// 0x40888888 is grey at alpha 0x40 (64 of 255), so the background shows through the panel.
		layoutContainer.setBackgroundColor(0x40888888);
		layoutContainer.setLayoutParams(layoutContent);
		this.basicLayout = layoutContainer;
		
		final LinearLayout pageLayout = new LinearLayout(this);
		pageLayout.setOrientation(LinearLayout.VERTICAL);
		pageLayout.setBackgroundColor(0x00000000);
		pageLayout.setLayoutParams(contentLayout);
		
		// The order of these calls is the on-screen order: banner, title label, then the boxes.
		pageLayout.addView(treater);
		pageLayout.addView(messageLabel);
		pageLayout.addView(this.geolocationBox);
		pageLayout.addView(this.indoorLocationBox);
		pageLayout.addView(this.mobileDataBox);
		pageLayout.addView(this.pushBox);
		pageLayout.addView(this.operatorPushBox);
		pageLayout.addView(this.thirdPartyPushBox);
		pageLayout.addView(this.onDemandBox);
		pageLayout.addView(this.operatorOnDemandBox);
		pageLayout.addView(this.thirdPartyOnDemandBox);
		pageLayout.addView(this.serviceBox);
		pageLayout.addView(this.silentBox);
		// Nesting is mainlayout, then layoutContainer (the panel), then the ScrollView, then
		// pageLayout, so the banner, label and boxes scroll together inside the inset panel.
		layoutBase.addView(pageLayout);
		layoutContainer.addView(layoutBase,contentLayout);
		mainlayout.addView(layoutContainer,layoutContent);
		
		// Applies launch extras. This must run after scrollContent, bannerView and messageView are
		// assigned, since onNewIntent reads them.
		this.onNewIntent(super.getIntent());
		
		this.setContentView(mainlayout,contentLayout);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onNewIntent(android.content.Intent)
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		final Bundle params = intent.getExtras();
		final CampaignParams cParams = new CampaignParams();
		if(params != null && params.size() > 0) {
			int k = 0;
			// Image ids are used only when positive; the -1 default skips a missing key. For
			// example, extras without bannerImageID leave the banner empty.
			if((k = params.getInt("backgroundImageID", -1)) > 0) {
				this.scrollContent.setBackgroundResource(k);
			}
			if((k = params.getInt("bannerImageID", -1)) > 0) {
				this.bannerView.setBackgroundResource(k);
			}
			String title = null;
			// A title is set as the window title and also shown in the label, which stays GONE
			// until then.
			if((title = params.getString("title")) != null) {
				this.setTitle(title);
				this.messageView.setText(title);
				this.messageView.setVisibility(View.VISIBLE);
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so returning to the screen discards unsaved box changes and reloads
		// the stored settings.
		final PushManager manager = PushManager.getInstance(this);
		if(manager != null && manager.isPushSupported()) {
			final NotificationSettings settings = manager.getListener2();
			
			// setChecked fires a box's OnCheckedChangeListener when its state changes, so the
			// listeners run here for each box whose stored value differs from what it shows.
			this.geolocationBox.setChecked(settings.isLocation());
			this.indoorLocationBox.setChecked(settings.isPosition());
			// This box-to-setting pairing must stay identical to the Save branch below. For
			// example, mobileDataBox is read from isOperatorCampaign and written with
			// setOperatorCampaign, the same value NotificationBoxScreen checks before acting on a
			// row over cellular data.
			this.mobileDataBox.setChecked(settings.isOperatorCampaign());
			this.pushBox.setChecked(settings.isNotification());
			this.operatorPushBox.setChecked(settings.isCampaign());
			this.thirdPartyPushBox.setChecked(settings.isServiceNotification());
			this.onDemandBox.setChecked(settings.isOperatorNotification());
			this.operatorOnDemandBox.setChecked(settings.isMobileData());
			this.thirdPartyOnDemandBox.setChecked(settings.isThirdPartyCampaign());
			this.serviceBox.setChecked(settings.isSilentNotification());
			this.silentBox.setChecked(settings.isThirdPartyNotification());

		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Items are matched by title in onOptionsItemSelected, so renaming one here means changing
		// the string there too.
		menu.add("Save");
		menu.add("Back");
		return true;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if("Save".equals(item.getTitle())) {
			final PushManager manager = PushManager.getInstance(this);
			if(manager != null && manager.isPushSupported()) {
				// A fresh NotificationSettings is filled from all eleven boxes, so every option is
				// sent, not only those changed.
				final NotificationSettings settings = new NotificationSettings();
				settings.setLocation(this.geolocationBox.isChecked());
				settings.setPosition(this.indoorLocationBox.isChecked());
				settings.setOperatorCampaign(this.mobileDataBox.isChecked());
				settings.setNotification(this.pushBox.isChecked());
				settings.setCampaign(this.operatorPushBox.isChecked());
				settings.setServiceNotification(this.thirdPartyPushBox.isChecked());
				settings.setOperatorNotification(this.onDemandBox.isChecked());
				settings.setMobileData(this.operatorOnDemandBox.isChecked());
				settings.setThirdPartyCampaign(this.thirdPartyOnDemandBox.isChecked());
				settings.setSilentNotification(this.serviceBox.isChecked());
				settings.setThirdPartyNotification(this.silentBox.isChecked());
				manager.registerWith(settings);
			}
		}
		// Runs for every item, including Save when the manager was null or push was unsupported
		// and nothing was saved.
		this.finish();
		return true;
	}
}
