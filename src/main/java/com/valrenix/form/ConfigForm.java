/*
 * Android settings screen that shows a language spinner, a gradient spinner and a block of
 * checkboxes for stored preferences read from the midlet, and sends button, menu and back-key
 * input to one shared listener. The constructors ask the controller to create its handler;
 * onCreate inflates the layout, binds every widget and attaches the listeners; onResume refreshes
 * the network banner and loads stored values into the widgets. The create methods build the
 * presenter, controller and listener lazily, and the listener wraps the same ConfigClickHandler
 * the controller returns. onResume and onNewIntent dereference fields that only onCreate assigns,
 * so they must run after it.
 */
package com.valrenix.form;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valrenix.base.FormStack;
import com.valrenix.base.FormEventListener;
import com.valrenix.base.FormWorker;
import com.valrenix.base.StringResources;
import com.valrenix.form.view.AppBanner;
import com.valrenix.form.view.AppLayout;
import com.valrenix.main.Midlet;
import com.valrenix.text.arabic.BidiReorder;
import com.valrenix.wifi.NetworkStatusReporter;
import com.valrenix.wifi.WifiStatusReporter;

import java.util.Hashtable;

public class ConfigForm extends AppForm {
	ListView itemList;
	private ImageView backgroundImage;
	Spinner languageSpinner, gradientSpinner;
	CheckBox locationCheckBox, positionCheckBox, mobileDataCheckBox;
	CheckBox notifyCheckBox, notify0pCheckBox, notify3pCheckBox;
	CheckBox campaignCheckBox, campaign0pCheckBox, campaign3pCheckBox;
	CheckBox notifyServiceCheckBox, notifySilentCheckBox;
	ImageButton iconButton;
	Button saveButton, backButton, menuButton;
	private Typeface typeface;
	CompoundButton.OnCheckedChangeListener locationListener, positionListener, mobileDataListener;
	CompoundButton.OnCheckedChangeListener notifyListener, notify0pListener, notify3pListener;
	CompoundButton.OnCheckedChangeListener campaignListener, campaign0pListener, campaign3pListener;
	CompoundButton.OnCheckedChangeListener notifyServiceListener, notifySilentListener;
	LinearLayout titleBar;
	private TextView labels, label;
	private ImageView loadingImage;

    // constructors
    public ConfigForm(Midlet midlet, Hashtable hashtable) {
        super(midlet, hashtable);
        // The cast needs the superclass to have set controller to a ConfigClickHandler, which
        // createController supplies.
        onCancelRequest();
    }
    
    public ConfigForm(Midlet midlet, FormStack formStack) {
        super(midlet, formStack);
        onCancelRequest();
    }
    
    public ConfigForm(Midlet midlet) {
        super(midlet);
        onCancelRequest();
    }  
    
    public ConfigForm() {
    	// This constructor calls nothing on the superclass explicitly, so controller must already
    	// be set by the implicit superclass constructor before the cast in onCancelRequest.
    	onCancelRequest();
	}
    
    
    // methods
    private void onCancelRequest() {
        ((ConfigClickHandler)controller).createHandler();
    }
    
    @Override
    public final void setLabel(String text) {
    	// For "ol" and "ar" the text is reordered into visual order before display. Both branches
    	// do the same thing, so a third right-to-left code only needs another equals test.
    	if("ol".equals(midlet.getLanguage())) {
    		text = BidiReorder.toVisualOrder(text);
    	} else if("ar".equals(midlet.getLanguage())) {
    		text = BidiReorder.toVisualOrder(text);
    	}
    	// Null or empty text leaves the current label unchanged, and so does a label not yet bound
    	// by onCreate.
    	if(this.label != null && text != null && text.length() > 0)
    		this.label.setText(text);
    }
    
	@Override
	public void setTitle(int resourceId) {
		if(loadingImage != null) {
			// A negative id hides the loading image and keeps its old background. For example,
			// setTitle(-1) only sets it INVISIBLE, while setTitle of a drawable id sets that
			// drawable and shows it.
			if(resourceId >= 0) {
				loadingImage.setBackgroundResource(resourceId);
			}
			loadingImage.setVisibility(resourceId >= 0 ? View.VISIBLE : View.INVISIBLE);
		}
	}
	
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The interrupter starts only after the superclass teardown has finished, and only when a
        // controller exists.
        if(controller != null) {
        	controller.startInterrupter();
        }
    }
    

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.valrenix.allview.selfcare.R.layout.config);
		itemList = getListView();
		itemList.setOnItemClickListener(listener);
		itemList.setOnItemSelectedListener(listener);
		backgroundImage = new ImageView(getApplicationContext());
		backgroundImage.setBackgroundResource(com.valrenix.allview.selfcare.R.drawable.image);
		titleBar = (LinearLayout)findViewById(com.valrenix.allview.selfcare.R.id.config_titlebar);
		label = (TextView)findViewById(com.valrenix.allview.selfcare.R.id.config_label);
		labels = (TextView)findViewById(com.valrenix.allview.selfcare.R.id.config_labels);
		loadingImage= (ImageView)findViewById(com.valrenix.allview.selfcare.R.id.config_loading);
		languageSpinner = (Spinner)findViewById(com.valrenix.allview.selfcare.R.id.config_language);
		// The spinners are made non-clickable and non-focusable, so they only display the values
		// that onResume selects.
		if(languageSpinner != null) {
			languageSpinner.setClickable(false);
			languageSpinner.setFocusable(false);
		}
		gradientSpinner = (Spinner)findViewById(com.valrenix.allview.selfcare.R.id.config_gradient);
		if(gradientSpinner != null) {
			gradientSpinner.setClickable(false);
			gradientSpinner.setFocusable(false);
		}
		locationCheckBox = (CheckBox)findViewById(com.valrenix.allview.selfcare.R.id.config_location);
    	positionCheckBox = (CheckBox)findViewById(com.valrenix.allview.selfcare.R.id.config_position);
    	mobileDataCheckBox = (CheckBox)findViewById(com.valrenix.allview.selfcare.R.id.config_mobileData);
    	notifyCheckBox = (CheckBox)findViewById(com.valrenix.allview.selfcare.R.id.config_notify);
        notify0pCheckBox = (CheckBox)findViewById(com.valrenix.allview.selfcare.R.id.config_notify0p);
        notify3pCheckBox = (CheckBox)findViewById(com.valrenix.allview.selfcare.R.id.config_notify3p);
        campaignCheckBox = (CheckBox)findViewById(com.valrenix.allview.selfcare.R.id.config_campaign);
        campaign0pCheckBox = (CheckBox)findViewById(com.valrenix.allview.selfcare.R.id.config_campaign0p);
        campaign3pCheckBox = (CheckBox)findViewById(com.valrenix.allview.selfcare.R.id.config_campaign3p);
        notifyServiceCheckBox = (CheckBox)findViewById(com.valrenix.allview.selfcare.R.id.config_notifyService);
        notifySilentCheckBox = (CheckBox)findViewById(com.valrenix.allview.selfcare.R.id.config_notifySilent);
        // These checkboxes are dereferenced without null checks, so the layout must contain every
        // id. GONE also removes their layout space when advanced settings are off.
        locationCheckBox.setVisibility(Midlet.advancedSettings ? View.VISIBLE : View.GONE);
    	positionCheckBox.setVisibility(Midlet.advancedSettings ? View.VISIBLE : View.GONE);
    	mobileDataCheckBox.setVisibility(Midlet.advancedSettings ? View.VISIBLE : View.GONE);
    	notifyCheckBox.setVisibility(Midlet.advancedSettings ? View.VISIBLE : View.GONE);
        notify0pCheckBox.setVisibility(Midlet.advancedSettings ? View.VISIBLE : View.GONE);
        notify3pCheckBox.setVisibility(Midlet.advancedSettings ? View.VISIBLE : View.GONE);
        campaignCheckBox.setVisibility(Midlet.advancedSettings ? View.VISIBLE : View.GONE);
        campaign0pCheckBox.setVisibility(Midlet.advancedSettings ? View.VISIBLE : View.GONE);
        campaign3pCheckBox.setVisibility(Midlet.advancedSettings ? View.VISIBLE : View.GONE);
        notifyServiceCheckBox.setVisibility(Midlet.advancedSettings ? View.VISIBLE : View.GONE);
        notifySilentCheckBox.setVisibility(Midlet.advancedSettings ? View.VISIBLE : View.GONE);
        // Each listener is kept in a field as well as attached. Because setChecked fires these
        // listeners, the values that onResume restores also pass through them.
        locationListener = new UnusedCheckListenerA(this);
    	locationCheckBox.setOnCheckedChangeListener(locationListener);
    	positionListener = new UnusedCheckListenerC(this);
    	positionCheckBox.setOnCheckedChangeListener(positionListener);
    	mobileDataListener = new UnusedCheckListenerD(this);
    	mobileDataCheckBox.setOnCheckedChangeListener(mobileDataListener);
    	notifyListener = new SelectAllCheckListener(this);
        notifyCheckBox.setOnCheckedChangeListener(notifyListener);
        notify0pListener = new MasterCheck3pServiceListener(this);
    	notify0pCheckBox.setOnCheckedChangeListener(notify0pListener);
    	notify3pListener = new MasterCheck0pServiceListener(this);
    	notify3pCheckBox.setOnCheckedChangeListener(notify3pListener);
    	campaignListener = new PairCheckListener(this);
        campaignCheckBox.setOnCheckedChangeListener(campaignListener);
        campaign0pListener = new SlaveCheckCampaign3pListener(this);
    	campaign0pCheckBox.setOnCheckedChangeListener(campaign0pListener);
    	campaign3pListener = new SlaveCheckCampaign0pListener(this);
    	campaign3pCheckBox.setOnCheckedChangeListener(campaign3pListener);
    	notifyServiceListener = new MasterCheckSyncListener(this);
        notifyServiceCheckBox.setOnCheckedChangeListener(notifyServiceListener);
        notifySilentListener = new UnusedCheckListenerB(this);
        notifySilentCheckBox.setOnCheckedChangeListener(notifySilentListener);
        // The asset font is loaded only for the right-to-left languages that setLabel reorders;
        // other languages keep the layout's default typeface.
        if("ol".equals(midlet.getLanguage())
        		|| "ar".equals(midlet.getLanguage())) {
        	typeface = Typeface.createFromAsset(getAssets(), "arial.ttf");
        	label.setTypeface(typeface);
    		locationCheckBox.setTypeface(typeface);
        	positionCheckBox.setTypeface(typeface);
        	mobileDataCheckBox.setTypeface(typeface);
        	notifyCheckBox.setTypeface(typeface);
            notify0pCheckBox.setTypeface(typeface);
            notify3pCheckBox.setTypeface(typeface);
            campaignCheckBox.setTypeface(typeface);
            campaign0pCheckBox.setTypeface(typeface);
            campaign3pCheckBox.setTypeface(typeface);
            notifyServiceCheckBox.setTypeface(typeface);
            notifySilentCheckBox.setTypeface(typeface);
        }
		iconButton = (ImageButton)findViewById(com.valrenix.allview.selfcare.R.id.config_icon);
		if(iconButton != null) {
			// The icon reacts to long clicks only, while the buttons below take ordinary clicks.
			// All of them go to the same listener.
			iconButton.setOnLongClickListener(listener);
		}
		backButton = (Button)findViewById(com.valrenix.allview.selfcare.R.id.config_back);
		if(backButton != null) {
			backButton.setOnClickListener(listener);
		}
		saveButton = (Button)findViewById(com.valrenix.allview.selfcare.R.id.config_save);
		if(saveButton != null) {
			saveButton.setOnClickListener(listener);
		}
		menuButton = (Button)findViewById(com.valrenix.allview.selfcare.R.id.menu_button);
		if(menuButton != null) {
			menuButton.setOnClickListener(listener);
		}
		// This looks up the same view as languageSpinner. Its adapter supplies the entries that
		// the indexes in onResume select.
		Spinner spinner = (Spinner) findViewById(com.valrenix.allview.selfcare.R.id.config_language);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, com.valrenix.allview.selfcare.R.array.language, com.valrenix.allview.selfcare.R.layout.config_spinner);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		Spinner spinner2 = (Spinner) findViewById(com.valrenix.allview.selfcare.R.id.config_gradient);
		ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this, com.valrenix.allview.selfcare.R.array.gradient, com.valrenix.allview.selfcare.R.layout.config_spinner);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner2.setAdapter(adapter2);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The banner is updated only when the labels view is an AppBanner. Status 1 marks no
		// connection and 0 marks a connection.
		if(labels instanceof AppBanner) {
			final AppBanner action = (AppBanner)this.labels;
			if(!new WifiStatusReporter(this).isAnyNetworkConnected()) {
				controller.startInterrupter();
				action.setStatus(1);
				// The loader is hidden only if a background was ever set, which means setTitle
				// already received a non-negative id.
				if(loadingImage.getBackground() != null) {
					setTitle(-1);
				}
			} else {
	        	action.setStatus(0);
			}
		}
		// Index 0 is the default, so an unlisted language code, or null, shows the first entry.
		// For example, "de" selects index 3 and "fr" stays at 0. These indexes follow the order of
		// the language array.
		languageSpinner.setSelection(0);
		String _language = midlet.getLanguage();
		if("en".equals(_language)) {
			languageSpinner.setSelection(0);
		} else if("ro".equals(_language)) {
			languageSpinner.setSelection(1);
		} else if("pl".equals(_language)) {
			languageSpinner.setSelection(2);
		} else if("de".equals(_language)) {
			languageSpinner.setSelection(3);
		}
		gradientSpinner.setSelection(0);
		if(Midlet.advancedSettings) {
			// Only the string "0" unchecks a box. Any other value, including null, checks it.
			// Boxes are restored in field order, so the listeners of earlier boxes fire before the
			// later boxes are set.
			if("0".equals(midlet.getLocation())) {
				locationCheckBox.setChecked(false);
			} else {
				locationCheckBox.setChecked(true);
			}
			if("0".equals(midlet.getPosition())) {
				positionCheckBox.setChecked(false);
			} else {
				positionCheckBox.setChecked(true);
			}
			if("0".equals(midlet.getMobileData())) {
				mobileDataCheckBox.setChecked(false);
			} else {
				mobileDataCheckBox.setChecked(true);
			}
			if("0".equals(midlet.getNotify())) {
				notifyCheckBox.setChecked(false);
			} else {
				notifyCheckBox.setChecked(true);
			}
			if("0".equals(midlet.getNotify0p())) {
				notify0pCheckBox.setChecked(false);
			} else {
				notify0pCheckBox.setChecked(true);
			}
			if("0".equals(midlet.getNotify3p())) {
				notify3pCheckBox.setChecked(false);
			} else {
				notify3pCheckBox.setChecked(true);
			}
			if("0".equals(midlet.getCampaign())) {
				campaignCheckBox.setChecked(false);
			} else {
				campaignCheckBox.setChecked(true);
			}
			if("0".equals(midlet.getCampaign0p())) {
				campaign0pCheckBox.setChecked(false);
			} else {
				campaign0pCheckBox.setChecked(true);
			}
			if("0".equals(midlet.getCampaign3p())) {
				campaign3pCheckBox.setChecked(false);
			} else {
				campaign3pCheckBox.setChecked(true);
			}
			if("0".equals(midlet.getNotifyService())) {
				notifyServiceCheckBox.setChecked(false);
			} else {
				notifyServiceCheckBox.setChecked(true);
			}
			if("0".equals(midlet.getNotifySilent())) {
				notifySilentCheckBox.setChecked(false);
			} else {
				notifySilentCheckBox.setChecked(true);
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(com.valrenix.allview.selfcare.R.menu.config, menu);
	    return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The title of every item is rewrapped in a white span each time the menu is about to be
		// shown.
		for (int i = 0; i < menu.size(); ++i) {
			MenuItem item = menu.getItem(i);
			SpannableString spanString = new SpannableString(item.getTitle());
	         spanString.setSpan(new ForegroundColorSpan(
	           Color.WHITE), 0, spanString.length(), 0);
	         item.setTitle(spanString);
	    }
	    return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		item.setTitle(item.getTitle() + new String());
		return super.onMenuItemSelected(featureId, item);
	}
	
	/**
	 * Menu items are forwarded as clicks on the matching button, so the menu and the buttons share
	 * one code path. The method returns true for every id, so an unmatched item is also treated as
	 * handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if(item.getItemId() == com.valrenix.allview.selfcare.R.id.menu_back) {
			listener.onClick(backButton);
		} else if(item.getItemId() == com.valrenix.allview.selfcare.R.id.menu_save) {
			listener.onClick(saveButton);
		}
		return true;
	}
	
	@Override
	public void onBackPressed() {
		// The back click reaches the listener first, and the default back handling runs afterwards
		// in either case.
		if(backButton != null) {
			listener.onClick(backButton);
		}
		super.onBackPressed();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		midlet.localizeConfiguration(newConfig);
		// Rebuilding through onCreate(null), onStart and onResume inflates the layout again,
		// rebinds every widget and reloads the stored values after the midlet applies the new
		// configuration.
		this.onCreate(null);
		this.onStart();
		this.onResume();
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// This mirrors onResume, except that the loader is hidden when it is visible rather than
		// when it has a background.
		if(labels instanceof AppBanner) {
			final AppBanner action = (AppBanner)this.labels;
			if(!new WifiStatusReporter(this).isAnyNetworkConnected()) {
				controller.startInterrupter();
				action.setStatus(1);
				if(loadingImage.getVisibility() == View.VISIBLE) {
					setTitle(-1);
				}
			} else {
	        	action.setStatus(0);
			}
		}
		// With auto start enabled, a space and the reporter's text are shown in the title bar as a
		// subtitle. The colour is green when the reporter is online and red when it is not.
		if(Midlet.autoStartWebService) {
			Context action = getApplicationContext();
			NetworkStatusReporter reporter = new NetworkStatusReporter(action);
			if(titleBar instanceof AppLayout) {
				boolean status = reporter.isOnline();
				String msg = " " + reporter.getUnavailableText();
				((AppLayout)titleBar).setSubtitle(msg, status ? Color.GREEN : Color.RED);
			}
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The event is dispatched first, and the subtitle is cleared afterwards. A non-null
		// titleBar must be an AppLayout here, because the cast is not guarded by instanceof.
		boolean isDispatched = super.dispatchTouchEvent(ev);
		if(titleBar != null) {
			((AppLayout)titleBar).setSubtitle(null);
		}
		return isDispatched;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Same rule as for touches: after any key event is handled, the subtitle is cleared.
		boolean isDispatched = super.dispatchKeyEvent(event);
		if(titleBar != null) {
			((AppLayout)titleBar).setSubtitle(null);
		}
		return isDispatched;
	}
	
    /**
     * Reload, navigate and interrupt are deliberate no-ops for this screen.
     */
    @Override
    public final void onReload() {
    }

    @Override
    public final void onNavigate() {
    }

    @Override
    public final void onInterrupt() {
    }

    
    @Override
    public final String getTitleKey() {
        // The title key comes from DefaultConfig.okLabel, and the subtitle key below comes from
        // cancelLabel.
        return DefaultConfig.okLabel;
    }
    
    @Override
    public final String getSubtitleKey() {
        return DefaultConfig.cancelLabel;
    }
    
    @Override
    public final StringResources createPresenter(Hashtable hashtable) {
        // An existing presenter is reused, so the hashtable is only read the first time.
        return (presenter == null
                ?new DefaultConfig(hashtable)
                :presenter);
    }
    
    @Override
    public final FormWorker createController() {
        return (controller == null
                ?new ConfigClickHandler(this)
                :controller);
    }
    
    @Override
    public final FormEventListener createListener() {
        // Calling createController returns the existing controller when there is one, so the
        // listener wraps the same handler that onCancelRequest prepared.
        return (listener == null
                ?new ConfigTouchListener((ConfigClickHandler)createController())
                :listener);
    }

    @Override
    public String toString() {
        // This fixed name is the same for every instance and does not depend on the screen's
        // state.
        return "ConfigScreen";
    }
}
