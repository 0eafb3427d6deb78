/*
 * Shows the details of one store listing: text fields, icons, a thumbnail gallery, a web view for
 * longer content, and a row of payment buttons. onCreate binds the views from the detail layout.
 * Each onStart builds a fresh content web view, clears the previous listing's fields, asks the
 * DetailController to load details for the id held in midlet storage, and rebuilds one payment
 * view per entry of Midlet.paymentMethods. The presenter (DetailConfig), controller
 * (DetailController) and listener come from the create factories and are cast back to those types
 * throughout. Payment and dialog outcomes go back to the controller: onActivityResult sends a
 * numeric status, and the dialogs pass their clicks to the listener classes.
 */
package com.valrenix.form;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valrenix.allview.selfcare.R;
import com.valrenix.base.FormEventListener;
import com.valrenix.base.FormStack;
import com.valrenix.base.FormWorker;
import com.valrenix.base.StringResources;
import com.valrenix.text.TextUtils2;
import com.valrenix.text.arabic.BidiReorder;
import com.valrenix.form.view.AppBanner;
import com.valrenix.form.view.AppLayout;
import com.valrenix.gui.BitmapUtil;
import com.valrenix.gui.listview.LeftGallery;
import com.valrenix.main.Midlet;
import com.valrenix.main.device.DeviceInfo;
import com.valrenix.pay.PayPalManager;
import com.valrenix.pay.PaymentDetails;
import com.valrenix.wifi.NetworkStatusReporter;
import com.valrenix.wifi.WifiStatusReporter;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;

public class DetailForm extends AppForm
{
	private LinearLayout fullLayout;

	private LinearLayout mainLayout;
	private LinearLayout secondaryLayout;

	protected WebView webView;
	protected WebView itemWebView;
	protected WebView contentWebView;

	LinearLayout titleBar;
	TextView bannerView;
	private TextView labelView;
	private ImageView loadingView;

	TextView nameView;
	TextView authorView;
	TextView categoryView;
	TextView priceView;
	TextView descrView;

	TextView descriptText;

	protected ImageView iconView;
	protected ImageView itemIconView;
	protected ImageView rateView;

	ImageButton facebookButton;
	ImageButton twitterButton;

	
	FrameLayout webContainer;
	LeftGallery gallery;
	
	Button downButton;
	Button chatButton;
	Button backButton;
	
	Button menuButton;
	
	/**
	 * Six rating images, built in onCreate, where the index matches the drawable suffix, rating0
	 * through rating5.
	 */
	ImageView[] ratingImages;
	
	private RadioGroup radioGroup;
	private LinearLayout payLayout;
	private ViewGroup fullContainer;

	/**
	 * At most one progress dialog is held. Pause, resume, showDialog and hideProgress dismiss it
	 * and set it to null, which lets showProgress create a new one.
	 */
	private ProgressDialog progressDialog;

	public DetailForm(Midlet midlet, Hashtable hashtable)
	{
		super(midlet, hashtable);
		
		init();
	}

	public DetailForm(Midlet midlet, FormStack formStack)
	{
		super(midlet, formStack);
		
		init();
	}
	
	public DetailForm(Midlet midlet)
	{
		super(midlet);
		
		init();
	}

	public DetailForm()
	{
		super();
		
		init();
	}

	/**
	 * controller must already hold a DetailController when a constructor reaches this call. A null
	 * controller throws NullPointerException and any other FormWorker type throws
	 * ClassCastException.
	 */
	private void init()
	{
		((DetailController)controller).createHandler();
	}

	@Override
	public final void setLabel(final String label)
	{
		// Null or empty labels are ignored and the previous text stays, so this method cannot
		// clear the label.
		if (labelView != null && label != null && label.length() > 0) {
			labelView.setText(label);
		}
	}
	
	@Override
	public void setTitle(final int resourceId)
	{
		// A negative id hides the loading image and leaves its background unchanged. For example,
		// setTitle(-1) makes it INVISIBLE, which keeps its layout space, while setTitle(id) with
		// id >= 0 sets the drawable and shows it.
		if (loadingView != null) {
			if (resourceId >= 0) {
				loadingView.setBackgroundResource(resourceId);
			}
			
			loadingView.setVisibility((resourceId >= 0) ? View.VISIBLE : View.INVISIBLE);
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// The content web view is detached from its container before destroy(), because Android
		// expects a WebView to be out of the view hierarchy when it is destroyed.
		webContainer.removeAllViews();

		if (contentWebView != null) {
			contentWebView.destroy();
		}

		// The controller is asked to startInterrupter only while it reports that it is still
		// running.
		if (controller != null && controller.isRunning()) {
			controller.startInterrupter();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Later code in onStart and in the typeface block uses nameView, iconView, gallery,
		// webContainer and the buttons without null checks, so the detail layout must provide all
		// of them.
		setContentView(R.layout.detail);

		titleBar = (LinearLayout) findViewById(R.id.detail_titlebar);
		labelView = (TextView) findViewById(R.id.detail_label);
		bannerView = (TextView) findViewById(R.id.detail_labels);
		loadingView = (ImageView) findViewById(R.id.detail_loading);
		payLayout = (LinearLayout) findViewById(R.id.detail_pay);
		webContainer = (FrameLayout) findViewById(R.id.detail_frame);
		
		gallery = (LeftGallery) findViewById(R.id.detail_gallery);
		if (gallery != null) {
			gallery.setSpacing(20);
			gallery.setScrollOffsetX(10);
		
			gallery.setAdapter(createGalleryAdapter());

			// Both the gallery's scroll width and its minimum width use the current screen width
			// from DeviceInfo.
			gallery.setScrollWidth(DeviceInfo.getScreenWidth(this));
			gallery.setMinimumWidth(DeviceInfo.getScreenWidth(this));
		}
		
		fullLayout = (LinearLayout) findViewById(R.id.detail_full);
		mainLayout = (LinearLayout) findViewById(R.id.detail_main);
		
		webView = (WebView) findViewById(R.id.detail_web);
		itemWebView = (WebView) findViewById(R.id.detail_item_web);
		
		facebookButton = (ImageButton) findViewById(R.id.detail_facebook);
		if (facebookButton != null) {
			facebookButton.setVisibility(View.GONE);
			facebookButton.setOnClickListener(listener);
		}
		
		twitterButton = (ImageButton) findViewById(R.id.detail_twitter);
		if (twitterButton != null) {
			twitterButton.setVisibility(View.GONE);
			twitterButton.setOnClickListener(listener);
		}
		
		downButton = (Button) findViewById(R.id.detail_down);
		if (downButton != null) {
			downButton.setOnClickListener(listener);
		}
		
		chatButton = (Button) findViewById(R.id.detail_chat);
		if (chatButton != null) {
			// Outside debug mode the chat button is hidden. It still gets the listener so that
			// onOptionsItemSelected can pass clicks to it, and onPrepareOptionsMenu hides the
			// matching menu item by the same test.
			if (midlet != null && !Midlet.isDebugMode) {
				chatButton.setVisibility(View.GONE);
			}
			
			chatButton.setOnClickListener(listener);
		}
		
		backButton = (Button) findViewById(R.id.detail_back);
		if (backButton != null) {
			backButton.setOnClickListener(listener);
		}
		
		menuButton = (Button) findViewById(R.id.menu_button);
		if (menuButton != null) {
			menuButton.setOnClickListener(listener);
		}

		nameView = (TextView) findViewById(R.id.detail_name);

		authorView = (TextView) findViewById(R.id.detail_author);

		categoryView = (TextView) findViewById(R.id.detail_category);

		priceView = (TextView) findViewById(R.id.detail_price);
		
		descrView = (TextView) findViewById(R.id.detail_descr);
		if (descrView != null) {
			descrView.setMovementMethod(LinkMovementMethod.getInstance());
		}
		
		descriptText = (TextView) findViewById(R.id.detail_descript);
		if (descriptText != null) {
			descriptText.setMovementMethod(LinkMovementMethod.getInstance());
		}
		
		iconView = (ImageView) findViewById(R.id.detail_icon);
		
		itemIconView = (ImageView) findViewById(R.id.detail_item_icon);
		
		rateView = (ImageView) findViewById(R.id.detail_rate);
		
		// This is the same detail_full view that fullLayout refers to, looked up a second time as
		// a plain ViewGroup.
		fullContainer = (ViewGroup) findViewById(R.id.detail_full);
		
		radioGroup = (RadioGroup) findViewById(R.id.detail_radio);
		
		// The web view from the layout is configured here, but onStart replaces contentWebView
		// with a newly built WebView on every start.
		contentWebView = (WebView) findViewById(R.id.detail_webview);
		if (contentWebView != null) {
			configureWebView(contentWebView);
		}
		
		// Create the ImageViews which will be used to display the rating bar.
		ratingImages = new ImageView[6];

		ratingImages[0] = new ImageView(getApplicationContext());
		ratingImages[0].setBackgroundResource(R.drawable.rating0);
		
		ratingImages[1] = new ImageView(getApplicationContext());
		ratingImages[1].setBackgroundResource(R.drawable.rating1);
		
		ratingImages[2] = new ImageView(getApplicationContext());
		ratingImages[2].setBackgroundResource(R.drawable.rating2);
		
		ratingImages[3] = new ImageView(getApplicationContext());
		ratingImages[3].setBackgroundResource(R.drawable.rating3);
		
		ratingImages[4] = new ImageView(getApplicationContext());
		ratingImages[4].setBackgroundResource(R.drawable.rating4);
		
		ratingImages[5] = new ImageView(getApplicationContext());
		ratingImages[5].setBackgroundResource(R.drawable.rating5);
		
		// For the language codes "ol" and "ar", the midlet's loaded typeface is applied to every
		// text view and button. These calls are not null-checked, so each view must exist in the
		// layout.
		if ("ol".equals(midlet.getLanguage()) ||
				"ar".equals(midlet.getLanguage())) {
			final Typeface typeface = midlet.loadTypeface();
			labelView.setTypeface(typeface);
			
			nameView.setTypeface(typeface);
			authorView.setTypeface(typeface);
			categoryView.setTypeface(typeface);
			priceView.setTypeface(typeface);
			descrView.setTypeface(typeface);
			descriptText.setTypeface(typeface);
			downButton.setTypeface(typeface);
			chatButton.setTypeface(typeface);
			backButton.setTypeface(typeface);
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		// The dialog is dismissed while the activity leaves the foreground so that no dialog
		// window is left attached to it.
		if(progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		// The network banner is updated only when bannerView is an AppBanner. With no connection
		// the controller is interrupted, the status becomes 1 and a loading image that has a
		// background is hidden. With a connection the status becomes 0.
		if (bannerView instanceof AppBanner) {
			final AppBanner layout = (AppBanner)bannerView;
			
			final WifiStatusReporter networkReporter = new WifiStatusReporter(this);
			if (!networkReporter.isAnyNetworkConnected()) {
				controller.startInterrupter();
				
				layout.setStatus(1);
				if (loadingView.getBackground() != null) {
					setTitle(-1);
				}
			} else {
				layout.setStatus(0);
			}
		}
		
		if(progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	@Override
	public void onStart()
	{
		super.onStart();

		// The old web view is destroyed here only if it is still inside webContainer. onDestroy
		// and onBackPressed may already have removed and destroyed it.
		if (contentWebView != null && contentWebView.getParent() == webContainer) {
			webContainer.removeView(contentWebView);
			contentWebView.destroy();
		}

		// A new content web view is built on every start. It stays GONE until showContent(true,
		// ...) makes it visible.
		contentWebView = new WebView(this);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		contentWebView.setLayoutParams(layoutParams);
		contentWebView.setVerticalScrollBarEnabled(true);
		contentWebView.setBackgroundColor(Color.TRANSPARENT);
		contentWebView.setVisibility(View.GONE);
		configureWebView(contentWebView);
		// The container is cleared so that the new web view is its only child, at index 0.
		webContainer.removeAllViews();
		webContainer.addView(contentWebView, 0);

		nameView.setText("");
		authorView.setText("");
		categoryView.setText("");
		priceView.setText("");
		descrView.setText("");
		descriptText.setText("");

		iconView.setImageBitmap(null);
		itemIconView.setImageBitmap(null);
		rateView.setImageBitmap(null);

		iconView.setBackgroundDrawable(null);
		itemIconView.setBackgroundDrawable(null);
		rateView.setBackgroundDrawable(null);
		
		facebookButton.setVisibility(View.GONE);
		twitterButton.setVisibility(View.GONE);
		
		// The previous listing's resources are released, and the gallery adapter is invalidated so
		// that it stops showing old thumbnails before the new load.
		final Listing listing = ((DetailConfig)presenter).getDetail();
		if (listing != null) {
			listing.release();
		}

		BaseAdapter adapter = (BaseAdapter) gallery.getAdapter();
		adapter.notifyDataSetInvalidated();
		
		final String sourceId = (String) midlet.getStorage().getValue(DetailConfig.keyId);
		// With no id in storage the method returns here. No details are requested, the payment row
		// is not rebuilt, the label is not set and setPayState is not called.
		if (sourceId == null || sourceId.length() == 0) {
			return;
		}

		
		((DetailController)controller).loadAssetDetails(sourceId);
		
		// One view is built per payment method name, in the order of Midlet.paymentMethods. Names
		// other than "PayPal", "Premium SMS" and "NFC" get a clickable ImageView with no
		// background. Example: {"PayPal","NFC"} in offline mode gives the PayPalManager checkout
		// button followed by the nfc image.
		final String[] methods = Midlet.paymentMethods;
		
		final View[] views = new View[methods.length];
		
		for (int i = 0; i < methods.length; i++) {
			LinearLayout.LayoutParams layoutCreditGrant =
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
	                LinearLayout.LayoutParams.WRAP_CONTENT);
			// A right margin of 5 separates neighbouring payment buttons in the row.
			layoutCreditGrant.setMargins(0, 0, 5, 0);

			if ("PayPal".equals(methods[i])) {
				// In offline mode the button comes from PayPalManager. Otherwise a placeholder
				// ImageButton with the pay drawable is made disabled and non-clickable, so the
				// listener attached below gets no clicks from it.
				if (Midlet.isOfflineMode) {
					views[i] = PayPalManager.getCheckoutButton2(this);
				} else {
					views[i] = new ImageButton(this);
					views[i].setBackgroundResource(R.drawable.pay);
					views[i].setFocusable(false);
					views[i].setClickable(false);
					views[i].setEnabled(false);
				}

				// A null view from getCheckoutButton2 is skipped here and again when the row is
				// filled.
				if (views[i] != null) {
					views[i].setTag(methods[i]);
					views[i].setLayoutParams(layoutCreditGrant);
					views[i].setOnClickListener(listener);
				}
			} else {
				views[i] = new ImageView(this);
				views[i].setClickable(true);
				views[i].setTag(methods[i]);
				views[i].setLayoutParams(layoutCreditGrant);
				views[i].setOnClickListener(listener);
				
				if ("Premium SMS".equals(methods[i]))
				{
					views[i].setBackgroundResource(R.drawable.sms);
					// Premium SMS replaces the shared listener with PremiumClickListener, so
					// clicks on it do not reach listener. The tag still holds the method name.
					views[i].setOnClickListener(new PremiumClickListener(this));
				} else if ("NFC".equals(methods[i])) {
					views[i].setBackgroundResource(R.drawable.nfc);
				}
			}
		}
		
		// The row is cleared before views are added, so repeated onStart calls, such as the one in
		// onConfigurationChanged, do not duplicate buttons.
		payLayout.removeAllViews();
		for (int i = 0; i < views.length; i++) {
			if (views[i] != null) {
				payLayout.addView(views[i]); 
			}
		}

		
		final AppEntry entry = (AppEntry) midlet.getStorage().getValue(DetailConfig.keyItem);
		
		// For an updatable entry the status flag is set to the string "false" and the fullscreen
		// flag is cleared. A notification is then posted that opens StoreForm2; its id is the
		// entry name parsed with parseIntSafe.
		if (entry != null && entry.isUpdatable()) {
			entry.setStatusFlag("false");
			
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			midlet.showNotification(
					DetailConfig.updateLabel, 
					entry.getDescription() + new String(),
					StoreForm2.class,
					TextUtils2.parseIntSafe(entry.getName()));
		}
		
		// With no entry in storage the screen closes itself. This check comes after the update
		// block, which already guards against null.
		if (entry == null) {
			finish();
			return;
		}
		
		// For "ol" and "ar", the description is put into visual order with BidiReorder before it
		// becomes the label.
		if ("ol".equals(midlet.getLanguage()) ||
				"ar".equals(midlet.getLanguage())) {
			setLabel(BidiReorder.toVisualOrder(entry.getDescription()));
		} else {
			setLabel(entry.getDescription());
		}

		// The screen starts with download and payment hidden and an empty plain-text description.
		// It stays that way until controller results call setPayState and showContent.
		setPayState(false, false, false);
		showContent(false, new String());
	}

	/**
	 * Does nothing and does not call the superclass implementation.
	 */
	@Override
	public void onAttachedToWindow()
	{
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.detail, menu);
		
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// The chat item follows the chat button's debug-mode rule. The download item is visible
		// only when downButton has a non-null tag, which setPayState sets only for a free or paid
		// listing, and it copies the button's text.
		for (int i = 0; i < menu.size(); i++) {
			final MenuItem item = menu.getItem(i);
			
			if (item.getItemId() == R.id.menu_chat) {
				if (midlet != null && !Midlet.isDebugMode) {
					item.setVisible(false);
				}
			} else if (item.getItemId() == R.id.menu_down) {
				if (downButton != null) {
					item.setVisible(downButton.getTag() != null);
					item.setTitle(downButton.getText());
				} else {
					item.setVisible(false);
				}
			}
		}

		// Every title is wrapped in a span that colours its whole length white.
		for (int i = 0; i < menu.size(); i++) {
			final MenuItem item = menu.getItem(i);
			
			SpannableString spannableString = new SpannableString(item.getTitle());
			spannableString.setSpan(
			new ForegroundColorSpan(Color.WHITE), 0, spannableString.length(), 0);
			
			item.setTitle(spannableString);
		}
	
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		// Concatenation turns the title into a plain String, which drops the white span.
		// onPrepareOptionsMenu applies it again the next time the menu is prepared.
		item.setTitle(item.getTitle() + new String());
		
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Menu items pass the matching button to the shared listener, so the menu and the buttons
		// behave the same way. The method returns true for any item.
		if (item.getItemId() == R.id.menu_chat) {
			listener.onClick(chatButton);
		} else if (item.getItemId() == R.id.menu_back) {
			listener.onClick(backButton);
		} else if (item.getItemId() == R.id.menu_down) {
			listener.onClick(downButton);
		}
		
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// requestCode is not checked. The transaction id is the presenter's title. RESULT_OK sends
		// status 0 with the PayPal pay key, RESULT_CANCELED sends 1 and result code 2 sends 2,
		// both with an empty key. RESULT_OK and code 2 read extras, so data must be non-null in
		// those cases.
		final String tr_id = ((DetailConfig)presenter).getTitle();
		String payKey = null;
		
		switch (resultCode) {
            case Activity.RESULT_OK:
            	 payKey = data.getStringExtra("com.paypal.android.PAY_KEY");
                ((DetailController)controller).handleActionResult(
                		0, tr_id, payKey);
                break;
            case Activity.RESULT_CANCELED:
                ((DetailController)controller).handleActionResult(
                		1, tr_id, new String());
                break;
            case 2:
            	data.getStringExtra("com.paypal.android.ERROR_ID");
            	data.getStringExtra("com.paypal.android.ERROR_MESSAGE");
                ((DetailController)controller).handleActionResult(
                		2, tr_id, new String());
                break;
            default:
                break;
		}
	}

	/**
	 * Caching is off, the app cache is disabled with size 0, JavaScript is on and zoom is off. The
	 * view itself takes no clicks or focus, and page handling goes to a DetailWebViewClient bound
	 * to this form.
	 */
	private void configureWebView(WebView view)
	{
		if (view != null) {
			WebSettings settings = view.getSettings();
			
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			settings.setPluginState(WebSettings.PluginState.ON);
			
			settings.setAppCacheMaxSize(0L);
			settings.setAppCacheEnabled(false);
			settings.setJavaScriptEnabled(true);
			
			settings.setBuiltInZoomControls(false);
			settings.setSupportZoom(false);
			
			view.setClickable(false);
			view.setFocusable(false);
			view.setFocusableInTouchMode(false);
			
			view.setWebViewClient(new DetailWebViewClient(this));
		}
	}
	
	/**
	 * The bitmap stored as the listing's tag by setDetailImage is shown in iconView, stretched to
	 * fill it. Without a tag the icon stays as onStart cleared it.
	 */
	public void onCancelRequest()
	{
		final Listing listing = ((DetailConfig)presenter).getDetail();
		
		if (listing != null && listing.getTag() != null) {
			iconView.setScaleType(ImageView.ScaleType.FIT_XY);
			iconView.setImageBitmap((Bitmap) listing.getTag());
			iconView.setVisibility(View.VISIBLE);
			iconView.setAdjustViewBounds(true);
		}
	}
	
	/**
	 * The icon comes from midlet storage under DetailConfig.keyIcon. A missing value or one that
	 * is not a Bitmap leaves the item icon empty.
	 */
	public void showItemIcon()
	{
		Object object = null;
		
		object = midlet.getStorage().getValue(DetailConfig.keyIcon);
		
		if (object != null && object instanceof Bitmap) {
			itemIconView.setScaleType(ImageView.ScaleType.FIT_XY);
			itemIconView.setImageBitmap((Bitmap) object);
			itemIconView.setVisibility(View.VISIBLE);
			itemIconView.setAdjustViewBounds(true);
		}
	}
	
	/**
	 * When inactive, the web view is hidden and the text shows String.valueOf(content), so a null
	 * content displays "null". When active, a non-empty URL is loaded with an Accept-Language
	 * header and the web view is shown; for example a French default locale sends "fr, en;q=0.5".
	 * Empty content shows whatever page is already loaded.
	 */
	public final void showContent(final boolean active, final String content)
	{
		if (!active) {
			if (contentWebView != null) {
				contentWebView.setVisibility(View.GONE);
				contentWebView.setTag(null);
			}
			
			if (descriptText != null) {
				descriptText.setVisibility(View.VISIBLE);
				descriptText.setText(String.valueOf(content));
				descriptText.setTag(null);
			}
		} else {
			if (contentWebView != null)	{
				if (content != null && content.length() > 0) {
					HashMap<String,String> extraHeaders = new HashMap<String,String>();
					String language = Locale.getDefault().getLanguage();	
					extraHeaders.put("Accept-Language", language + ", en" + ";q=0.5");
					
					contentWebView.loadUrl(content, extraHeaders);
					contentWebView.reload();
				}
				
				contentWebView.setBackgroundColor(Color.TRANSPARENT);
				contentWebView.setVisibility(View.VISIBLE);
				contentWebView.setTag(null);
			}
			
			if (descriptText != null) {
				descriptText.setVisibility(View.GONE);
				descriptText.setTag(null);
			}
		}
	}
	
	/**
	 * There are three states. With enabled false everything is hidden. With enabled and either
	 * free or paid only the download button shows, for example (true, false, true), and it gets a
	 * non-null tag that onPrepareOptionsMenu reads. With enabled alone the payment row shows and
	 * download is hidden. INVISIBLE keeps the button's space, while GONE collapses the layouts.
	 */
	public final void setPayState(final boolean enabled, final boolean free, final boolean paid)
	{
		if (!enabled) {
			if (downButton != null){
				downButton.setVisibility(View.INVISIBLE);
				downButton.setEnabled(false);
				downButton.setTag(null);
			}
			
			if (secondaryLayout != null) {
				secondaryLayout.setVisibility(View.GONE);
			}
			
			if (payLayout != null) {
				payLayout.setVisibility(View.GONE);
			}
		} else if (free || paid) {
			if (downButton != null) {
				downButton.setVisibility(View.VISIBLE);
				downButton.setEnabled(true);
				downButton.setTag(new String());
			}

			if (secondaryLayout != null) {
				secondaryLayout.setVisibility(View.GONE);
			}
			
			if (payLayout != null) {
				payLayout.setVisibility(View.GONE);
			}
		} else {
			if (downButton != null) {
				downButton.setVisibility(View.INVISIBLE);
				downButton.setEnabled(false);
				downButton.setTag(null);
			}
			
			if (secondaryLayout != null) {
				secondaryLayout.setVisibility(View.VISIBLE);
			}
			
			if (payLayout != null) {
				payLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The content web view is destroyed and the back click goes to the listener before the default
	 * back handling finishes the activity.
	 */
	@Override
	public void onBackPressed()
	{
		webContainer.removeAllViews();
		
		if (contentWebView != null) {
			contentWebView.destroy();
		}
		
		if (backButton != null) {
			listener.onClick(backButton);
		}
		
		super.onBackPressed();
	}
	
	/**
	 * The midlet's locale is applied again, and then onCreate, onStart and onResume are run by
	 * hand. This sets a new content view, binds the fresh views and reloads the details for the
	 * stored id.
	 */
	@Override
	public void onConfigurationChanged(final Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		midlet.localizeConfiguration(newConfig);
		
		onCreate(null);
		onStart();
		onResume();
	}
	
	/**
	 * This repeats onResume's connection check but looks at loadingView's visibility. When the
	 * device is online, the loading image is still visible and the controller is idle, details for
	 * the stored id are requested again.
	 */
	@Override
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		
		if (bannerView instanceof AppBanner) {
			final AppBanner layout = (AppBanner)bannerView;
			
			final WifiStatusReporter networkReporter = new WifiStatusReporter(this);
			if (!networkReporter.isAnyNetworkConnected()) {
				controller.startInterrupter();
				
				layout.setStatus(1);
				if (loadingView.getVisibility() == View.VISIBLE) {
					setTitle(-1);
				}
			} else {
				layout.setStatus(0);
				if (loadingView.getVisibility() == View.VISIBLE) {
					if (!((DetailController) controller).isRunning()) {
						final String sourceId = (String) midlet.getStorage().getValue(DetailConfig.keyId);
						
						if (sourceId != null) {
							((DetailController)controller).loadAssetDetails(sourceId + new String());
						}
					}
				}
			}
		}

		// With autoStartWebService on and an AppLayout title bar, the subtitle shows the
		// reporter's unavailable text, in green when isOnline is true and red otherwise.
		if (Midlet.autoStartWebService) {
			Context context = getApplicationContext();
			final NetworkStatusReporter networkReporter = new NetworkStatusReporter(context);
			
			if (titleBar instanceof AppLayout) {
				final boolean isOFF = networkReporter.isOnline();
				final String status = new String(" " + networkReporter.getUnavailableText());
				
				((AppLayout)titleBar).setSubtitle(status, isOFF ? Color.GREEN : Color.RED);
			}
		}
	}

	/**
	 * After the normal dispatch any touch clears the subtitle. The cast requires titleBar to be an
	 * AppLayout whenever it is non-null.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		boolean result = super.dispatchTouchEvent(ev);
		
		if (titleBar != null) {
			((AppLayout)titleBar).setSubtitle(null);
		}
	
		return result;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Any key event clears the subtitle in the same way, after normal dispatch.
		boolean result = super.dispatchKeyEvent(event);
		
		if (titleBar != null) {
			((AppLayout)titleBar).setSubtitle(null);
		}

		return result;
	}

	/**
	 * An open progress dialog is dismissed first so that it does not sit over the new dialog.
	 */
	@Override
	public final boolean showDialog(final String section, final String message)
	{
		if(progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		return super.showDialog(section, message);
	}

	/**
	 * A new dialog is created only when none is showing, so a call made while one is visible does
	 * not change its message. flag is passed as indeterminate and the dialog is always cancelable,
	 * with an empty title.
	 */
	public final void showProgress(final String message, final boolean flag)
	{
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = ProgressDialog.show(this, new String(), message, flag, true);
		}
	}
	
	/**
	 * Shows an indeterminate, cancelable progress dialog with the given message.
	 */
	public final void isAscii(final String message)
	{
		showProgress(message, true);
	}
	
	public final void hideProgress() 
	{
		if (progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * OK goes to ShareClickListener, which gets aux, and Cancel goes to DetailDismissListener. The
	 * dialog is built every time but shown only when both section and message are non-empty.
	 */
	public final void showConfirmDialog(String section, String message, boolean aux)
	{
		final String confirmLabel = DetailConfig.okLabel;
		final String cancelLabel = DetailConfig.cancelLabel;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog dialog = builder.setPositiveButton(confirmLabel, new ShareClickListener(this, aux))
				.setNegativeButton(cancelLabel, new DetailDismissListener(this))
				.create();

		if (message != null &&
				section != null &&
						message.length() > 0 &&
								section.length() > 0) {
			dialog.setMessage(message);
			dialog.setTitle(section);
			
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}
	}
	
	/**
	 * Built the same way as showConfirmDialog, but OK goes to PayClickListener and Cancel to
	 * DetailCancelListener.
	 */
	public final void showAlertDialog(String section, String message)
	{
		final String confirmLabel = DetailConfig.okLabel;
		final String cancelLabel = DetailConfig.cancelLabel;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog dialog = builder.setPositiveButton(confirmLabel, new PayClickListener(this))
				.setNegativeButton(cancelLabel, new DetailCancelListener(this))
				.create();

		if (message != null &&
				section != null &&
						message.length() > 0 &&
								section.length() > 0) {
			dialog.setMessage(message);
			dialog.setTitle(section);
			
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}
	}
	
	@Override
	public final String getTitleKey()
	{
		return DetailConfig.downloadLabel;
	}
	
	@Override
	public final String getSubtitleKey()
	{
		return DetailConfig.closeLabel;
	}

	/**
	 * Each factory returns the existing instance when one is set, so repeated calls do not replace
	 * the presenter, controller or listener.
	 */
	@Override
	public final StringResources createPresenter(Hashtable hashtable)
	{
		return presenter == null ? new DetailConfig(hashtable) : presenter;
	}

	@Override
	public final FormWorker createController()
	{
		return controller == null ? new DetailController(this) : controller;
	}

	@Override
	public final FormEventListener createListener()
	{
		return listener == null ? new DetailEventListener((DetailController)createController()) : listener;
	}

	@Override
	public String toString()
	{
		return "DetailScreen";
	}
	
	/**
	 * Builds PaymentDetails from the current listing. The subtotal is parsed from the price string
	 * with parseDoubleSafe and the currency is the listing's own. The IPN, cancel and return URLs
	 * each carry the presenter's title as tr_id. PayPal checkout starts with request code 1, and
	 * its result comes back in onActivityResult. Without a listing nothing happens.
	 */
	protected final void startPayment()
	{
		final Listing appItem = ((DetailConfig)presenter).getDetail();
		final String tr_id = ((DetailConfig)presenter).getTitle();
		
	    if (appItem != null) {
	    	final PaymentDetails paymentDetails = new PaymentDetails();
	    	paymentDetails.setSubtotal(TextUtils2.parseDoubleSafe(appItem.getPrice()));
	    	paymentDetails.setCurrency(appItem.getCurrency());
			
	    	paymentDetails.setMerchantName("Sample Store");
	    	
	    	final String paypal = "merchant@payments.example";
	    	
			paymentDetails.setRecipient(paypal);
			
			final String path = "http://203.0.113.10";
			paymentDetails.setIpnUrl(path + "/cm_payment/ws_ipn_callback" + "?client_id=1&amp;tr_id=" + tr_id);
			
			PaymentDetails.setCancelUrl(path + "/cm_payment/ws_cancel_callback" + "?client_id=1&amp;tr_id=" + tr_id);
			PaymentDetails.setReturnUrl(path + "/cm_payment/ws_return_callback" + "?client_id=1&amp;tr_id=" + tr_id);

			final Intent paymentActivity = PayPalManager.checkout2(paymentDetails.getPayment());
			startActivityForResult(paymentActivity, 1);
	    }
	}

	/**
	 * onCreate installs this adapter on the gallery, and onStart casts the gallery's adapter back
	 * to BaseAdapter to invalidate it.
	 */
	BaseAdapter createGalleryAdapter()
	{
		return new DetailGalleryAdapter(this);
	}
	
	/**
	 * Decodes the detail image and stores it on the current listing.
	 * 
	 * @param bytes the encoded image data
	 */
	void setDetailImage(byte[] bytes)
	{
		if (bytes != null && bytes.length != 0) {
			final Listing appItem = ((DetailConfig)presenter).getDetail();
			if (appItem != null) {
				// Bounds are one third of the larger screen side for height, and the smaller side
				// minus 10 for width. For a 1920x1080 screen that is 640 high by 1070 wide.
				int windowHeight = Midlet.getLargerScreenSize() / 3;
				int windowWidth = Midlet.getSmallerScreenSize() / 1 - 10;
				
				try {
					appItem.setTag(BitmapUtil.decodeScaled(bytes, windowWidth, windowHeight));
				} catch (Exception e) {
					appItem.setTag(null);
				}
			}
		}
	}
	
	/**
	 * Decodes a gallery thumbnail and stores it on the listing's item at the given position.
	 * 
	 * @param bytes the encoded image data
	 * @param position the index of the gallery item
	 */
	void setThumbnail(byte[] bytes, final int position)
	{
		if (bytes != null && bytes.length != 0) {
			final Listing appItem = ((DetailConfig)presenter).getDetail();
			if (appItem != null) {
				// Thumbnail bounds are three eighths of the larger screen side for height and the
				// full smaller side for width. For 1920x1080 that is 720 high by 1080 wide.
				int windowHeight = Midlet.getLargerScreenSize() * 3 / 8;
				int windowWidth = Midlet.getSmallerScreenSize() / 1;
	
				try {
					appItem.getItem(position).image = BitmapUtil.decodeScaled(bytes, windowWidth, windowHeight);
				} catch (Exception e) {
					appItem.getItem(position).image = null;
				}
			}
		}
	}
}
