package com.valrenix.form.html;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrenix.allview.selfcare.R;
import com.valrenix.base.FormEventListener;
import com.valrenix.base.FormStack;
import com.valrenix.base.FormWorker;
import com.valrenix.base.HtmlController;
import com.valrenix.base.ModuleFormHtml;
import com.valrenix.text.Utf8String;
import com.valrenix.main.Midlet;
import com.valrenix.push.PushApi;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

public class AppFormHtml extends ModuleFormHtml  {
	private ProgressDialog progressDialog;
	
	private WebView webView;

	private TextView labelView;
	private ImageView loadingView;

	private MenuItem homeMenuItem;

	private MenuItem pageMenuItem;

	private MenuItem backMenuItem;

	private MenuItem nextMenuItem;

	Button homeButton;

	Button pageButton;

	Button backButton;

	Button nextButton;

	Button menuButton;

	public AppFormHtml(Midlet midlet, Hashtable params) {
		super(midlet,  params);
	}
	
	public AppFormHtml(Midlet midlet, FormStack stack) {
		super(midlet,  stack);
	}	
	
	public AppFormHtml(Midlet midlet) {
		super(midlet);
	}	
	
	public AppFormHtml() {
		super();
	}

	@Override 
	public void setTitle(int title) {
		if (loadingView != null)
			if(title >= 0) {
				loadingView.setBackgroundResource(title);
			} else {
				loadingView.setBackgroundDrawable(null);
			}
	}

	//end clean up
	public void onDestroy() {
		hideProgress();
		super.onDestroy();
		if(webView != null) {
			if (!Midlet.isFirstRun) {
				webView.clearCache(true);
				webView.clearHistory();
			}			
		}

		if (controller != null && controller.isRunning()) {
			controller.startInterrupter();
		}
	}

	public void onAttachedToWindow() {
	}

	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		if(webView != null){
				webView.removeAllViews();
				webView.destroy();
		}
	}	

	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web); 
		webView = (WebView)findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(PluginState.ON);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(false);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setWebViewClient((WebViewClient) listener.getExtraData());
		WebSettings webSettings = webView.getSettings();
		if (webSettings != null) {
			if (Midlet.isFirstRun) {
				webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			} else {
				webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);				
			}
			webSettings.setAllowFileAccess(Midlet.isFirstRun);			
			
			// 8MB storage for offline caches
			webSettings.setAppCacheEnabled(Midlet.isFirstRun);
			webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
			webSettings.setAppCachePath(getCacheDir().getAbsolutePath());				
		}
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().setAcceptCookie(true);	
		labelView = (TextView)findViewById(R.id.web_label); 
		loadingView = (ImageView)findViewById(R.id.web_loading); 
		homeButton = (Button)findViewById(R.id.web_home);
		if (homeButton != null) {
			homeButton.setOnClickListener(listener);
		}		
		pageButton = (Button)findViewById(R.id.web_page);
		if (pageButton != null) {
			pageButton.setOnClickListener(listener);
		}
		backButton = (Button)findViewById(R.id.web_back);
		if (backButton != null) {
			backButton.setOnClickListener(listener);
		}		
		nextButton = (Button)findViewById(R.id.web_next);
		if (nextButton != null) {
			nextButton.setOnClickListener(listener);
		}	
		menuButton = (Button)findViewById(R.id.menu_button);
		if (menuButton != null) {
			menuButton.setOnClickListener(listener);
		}	
	}

	@Override
	public void onResume() {
		super.onResume();
		
		if (webView != null) {
			webView.clearView();
			// apply core event listener
			webView.setOnTouchListener(listener);
			webView.setOnClickListener(listener);			

			if (backButton != null) {
				backButton.setVisibility(Button.GONE);
			}
			if (nextButton != null) {
				nextButton.setVisibility(Button.GONE);
			}
			if (homeButton != null) {
				homeButton.setText(pageMode);
			}
			if (pageButton != null) {
				pageButton.setText(pageTitle);
			}
		}

		HtmlController controller = getHtmlController();

		if(controller != null) {
			controller.startInterrupter();
		}
		
		String title = pageTitle;

		if (labelView != null && title != null && title.length() > 0) {
			labelView.setText(title);
		}

		loadContent();
		
		if(TIME > 0 && TIME <= 100) {
			// custom config time
			controller.scheduleNotify(TIME);
		} else {
			// use default config time
			controller.startInterrupter();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		finish();
		
		if (webView != null) {
			// remove core event listener
			webView.setOnTouchListener(null);
			webView.setOnClickListener(null);
		}
	}	


	@Override
	public void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);

		if(MODE == MODE_DEFAULT) {
			super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if(MODE == TIMEOUT_TEN) {
			super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if(MODE == CODE_ELEVEN) {
			super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else if(MODE == MODE_NONE) {
			super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} 
	}

	// Called only once the first time the options menu is displayed.
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.web, menu);
		// alter menu
		homeMenuItem = menu.findItem(R.id.menu_home);
		pageMenuItem = menu.findItem(R.id.menu_page);
		backMenuItem = menu.findItem(R.id.menu_back);
		nextMenuItem = menu.findItem(R.id.menu_next);
		backMenuItem.setVisible(false);
		nextMenuItem.setVisible(false);
		// return
		return true;
	}

	@Override 
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_home) {
			listener.onClick(homeButton);
		} else if (item.getItemId() == R.id.menu_page) {
			listener.onClick(pageButton);
		} else  if (item.getItemId() == R.id.menu_back) {
			listener.onClick(backButton);
		} else  if (item.getItemId() == R.id.menu_next) {
			listener.onClick(nextButton);
		}		
		return true;
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		
		homeMenuItem.setTitle(pageMode);
		pageMenuItem.setTitle(pageTitle);

		if (homeMenuItem.getTitle().length() > 0) {
			homeMenuItem.setVisible(true);
		} else {
			homeMenuItem.setVisible(false);
		}
		if (pageMenuItem.getTitle().length() > 0) {
			pageMenuItem.setVisible(true);
		} else {
			pageMenuItem.setVisible(false);
		}
	    for (int i = 0; i < menu.size(); i++) {
	        MenuItem menuItem = menu.getItem(i);
	        SpannableString spanString = new SpannableString(menuItem.getTitle());
	        spanString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spanString.length(), 0);
	        menuItem.setTitle(spanString);
	    }
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		String titleText = item.getTitle() + new String();
		item.setTitle(titleText);
		return super.onMenuItemSelected(featureId, item);
	}

	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			stopLoading();
			stack.onDismiss(this);
			return true;
		}
		default:
		}
		return super.onKeyDown(keyCode, event);
	}

	//handle rotate
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		midlet.localizeConfiguration(newConfig);
		onCreate(null);
		onStart();
		onResume();
	}

	public final void showProgress(final String message) {
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = ProgressDialog.show(this, "", message, false, true);
		}
	}
	public final void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	protected final void loadContent() {
		if(pageUrl != null){
			//add cookies
			CookieSyncManager.createInstance(this);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setCookie(pageUrl, "JSESSIONID=" + midlet.getCode());
			cookieManager.setCookie(pageUrl, "JSESSIONID2=" + PushApi.getDeviceToken(getApplicationContext()));
		}		
		
		// device language first, 'en' as fallback
		Map<String, String> headers = new HashMap<String, String>();
		
		headers.put("Accept-Language", Locale.getDefault().getLanguage() + ", en;q=0.5");
		
		if (webView != null) {
			if (pageType == TYPE_USER) { 
				if (pageUrl != null && pageUrl.length() > 0) {
					webView.loadUrl(pageUrl, headers);
				}
			} else if (pageType == TYPE_DYNAMIC) { 
				// with a page url it serves as base url for relative references
				if(pageUrl == null || pageUrl.length() == 0){
					webView.loadData(pageData, "text/html", Utf8String.getDefaultCharset());
				}else{
					webView.loadDataWithBaseURL(pageUrl, pageData, "text/html", Utf8String.getDefaultCharset(), null);
				}
			} else if (pageType == TYPE_STATIC) { 
				// nothing is loaded for this type
			}
		}
	}

	protected final void clearView() {
		if (webView != null) {
			webView.clearView();
		}
	}		

	protected final void stopLoading() {
		if (webView != null) {
			webView.stopLoading();
		}
	}

	protected final void goBack() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		}
	}
	protected final void goForward() {
		if (webView != null && webView.canGoForward()) {
			webView.goForward();
		}
	}
	
	@Override
	protected final FormEventListener 	createListener() {
		return listener == null
				? new FormHtmlEventHandler((FormHtmlController) createHtmlController())
				: listener;
	}

	@Override
	protected final HtmlController createHtmlController() {
		if (htmlController == null) {
			htmlController = new FormHtmlController(this);			
		}
		return htmlController;			
	}
	
	@Override
	protected final FormWorker createController() {
		return createHtmlController();		
	}
	
	@Override
	public String toString() {
		return "HtmlScreen";
	}
}
