/*
 * Android store screen that shows stored categories as a row of buttons and each category
 * reference as a horizontal gallery of listings, with loading driven by the controller. Each
 * constructor seeds the repository through initCategoryData, which loads stored data, builds
 * listings, saves them and asks the controller to start loading the names. onCreate wires every
 * button and gallery to the one shared listener, builds the category buttons and calls
 * showGalleries. onStart rebuilds and re-saves the listings, while onResume and onNewIntent update
 * the network status banner. The code casts presenter to ItemRepository and controller to
 * StoreController throughout, so those concrete types are assumed.
 */
package com.valrenix.form;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valrenix.allview.selfcare.R;
import com.valrenix.base.FormEventListener;
import com.valrenix.base.FormStack;
import com.valrenix.base.FormWorker;
import com.valrenix.base.StringResources;
import com.valrenix.form.view.AppBanner;
import com.valrenix.form.view.AppLayout;
import com.valrenix.gui.BitmapUtil;
import com.valrenix.gui.listview.LeftGallery;
import com.valrenix.main.Midlet;
import com.valrenix.main.device.DeviceInfo;
import com.valrenix.push.PushApi;
import com.valrenix.wifi.NetworkStatusReporter;
import com.valrenix.wifi.WifiStatusReporter;

import java.util.Hashtable;
import java.util.Vector;

public class StoreForm extends AppForm {

	/**
	 * Java runs field initializers after the superclass constructor returns, so both fields hold
	 * whatever presenter that constructor left behind.
	 */
	final StringResources store = presenter;
	final StringResources model = presenter;

	/**
	 * listContainer receives the gallery blocks that showGalleries rebuilds, titleBar is cast to
	 * AppLayout on every dispatched event, and listedLayout is shown or hidden in onStart.
	 */
	LinearLayout			listContainer, titleBar, listedLayout;
	LeftGallery 			gallery;
	
	TextView				labelsBanner;
	ListView				listView;
	
	private TextView		labelView;
	private ImageView		loadingImage;
	/**
	 * One gallery per reference from the latest showGalleries call, indexed like its refs array;
	 * onResume scrolls each non-empty one back to its first item.
	 */
	LeftGallery[] 			galleries;
	/**
	 * The rate and rating arrays each hold six images for ratings 0 to 5; activeRatingImages
	 * points at the same ImageView objects of one set, chosen in onCreate by the midlet mode.
	 */
	private ImageView[] 	rateImages, ratingImages, activeRatingImages;
	private ScrollView		scrollView;
	/**
	 * Inflated from store_item in onCreate with no parent, so they are not attached to the screen
	 * layout.
	 */
	private ViewGroup 		itemViewOne, itemViewTwo;
	private Button			chatButton;
	private ViewGroup		buttonContainer;
	private Button			appsButton;
	private Button			categButton, selectButton;
	Button					searchButton, 
							accountButton, inboxButton, configButton, 
							exitButton, menuButton;
	

	/**
	 * Constructors
	 */
	public StoreForm(Midlet midlet, Hashtable controller) {
		// initCategoryData casts and calls both controller and presenter, so the superclass
		// constructor must already have set them.
		super (midlet, controller);
		initCategoryData();
	}
	public StoreForm(Midlet midlet, FormStack formstack) {
		super (midlet, formstack);
		initCategoryData();
	}
	public StoreForm(Midlet midlet) {
		super (midlet);
		initCategoryData();
	}
	public StoreForm() {
		super();
		initCategoryData();
	}
	
	
	/**
	 * Always creates the controller handler, but seeds data only while the repository has no
	 * source. In that case it loads the stored category object, builds listings from it, saves
	 * them and starts loading for the names from getNames(true). A later construction that finds a
	 * source already set skips all of this.
	 */
	private void initCategoryData () {
	
		((StoreController) controller).createHandler();
		
		if (((ItemRepository) presenter).getSource() == null) {
			Object resources = midlet.getStorage().load(ItemRepository.keyCategory);
			((ItemRepository) presenter).setSource(resources);
			
			Object [] items = ((ItemRepository) presenter).buildListings();
			midlet.getStorage().save(items);
			
	    	String[] ids = ((ItemRepository) presenter).getNames(true);
			((StoreController) controller).startLoadingFor(ids);
		}
	}

	/**
	 * Null or empty strings are ignored, so the previous label stays; before onCreate sets
	 * labelView this does nothing.
	 */
	@Override
	public final void setLabel (String string) {
		if (labelView != null && string != null && string.length() > 0) {
			labelView.setText(string);
		}
	}
	/**
	 * Drives the loading indicator. A non-negative resource id becomes the image background and
	 * makes it visible. A negative value only hides it and keeps the old background, so
	 * setTitle(-1) hides the indicator.
	 */
	@Override
	public void setTitle (int resource) {
		if (loadingImage != null) {
			if (resource >= 0) loadingImage.setBackgroundResource(resource);
			loadingImage.setVisibility(resource >= 0 ? View.VISIBLE : View.INVISIBLE);
		}
	}
	
	
	@Override
    public void onDestroy() {
		// The controller interrupter is started after the superclass teardown whenever a
		// controller exists.
		super.onDestroy();
		
		if (controller != null) {
			controller.startInterrupter();
			
		}
    }
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		// Every findViewById call below depends on this layout, and each view it does not contain
		// is skipped by a null check.
		setContentView (R.layout.store);

        // create views for item display
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemViewOne = (ViewGroup) inflater.inflate(R.layout.store_item, null, false);
        itemViewTwo = (ViewGroup) inflater.inflate(R.layout.store_item, null, false);
		
		listView = (ListView) findViewById(R.id.store_listing);
		if (listView != null) {
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listView.setOnItemClickListener(listener);
			// Single choice mode allows at most one highlighted row, and item clicks go to the
			// same listener as every other control.
			listView.setAdapter(new StoreGalleryAdapter2(this));
		}

		listContainer = (LinearLayout) findViewById (R.id.store_list);
		listedLayout = (LinearLayout) findViewById (R.id.store_listed);
		scrollView = (ScrollView) findViewById (R.id.store_scroll);
		
		int orientation = getResources().getConfiguration().orientation;

		gallery = (LeftGallery) findViewById (R.id.store_gallery);
		if (gallery != null) {
			// The top gallery uses zero spacing and offset, unlike the per-reference galleries,
			// which use 5.
			gallery.setSpacing(0);
			gallery.setScrollOffsetX(0);
			gallery.setOnItemClickListener(listener);
			gallery.setAdapter(createGalleryAdapter()); 
		}
		
		titleBar = (LinearLayout) findViewById (R.id.store_titlebar);
		
		labelView = (TextView) findViewById (R.id.store_label);
		labelsBanner = (TextView) findViewById (R.id.store_labels);
		loadingImage = (ImageView) findViewById (R.id.store_loading);

		buttonContainer = (ViewGroup) findViewById (R.id.store_button);

		categButton = (Button) findViewById (R.id.store_categ);
		if (categButton != null) {
			// Weight 0 makes each button's container take only its own width; the exit container
			// below gets weight 1 instead.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0);
			LinearLayout container = (LinearLayout) findViewById (R.id.store_bcateg);
			if (container != null) container.setLayoutParams (params);

			categButton.setVisibility (View.GONE);
	    	categButton.setOnClickListener(listener);
		}

		selectButton = (Button) findViewById (R.id.store_select);
		if (selectButton != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0);
			LinearLayout container = (LinearLayout) findViewById (R.id.store_bselect);
			if (container != null) container.setLayoutParams (params);

			selectButton.setVisibility (View.GONE);
	    	selectButton.setOnClickListener(listener);
		}

		searchButton = (Button) findViewById (R.id.store_search);
		if (searchButton != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0);
			LinearLayout container = (LinearLayout) findViewById (R.id.store_bsearch);
			if (container != null) container.setLayoutParams (params);

			searchButton.setVisibility (View.GONE);
	    	searchButton.setOnClickListener(listener);
		}

		appsButton = (Button) findViewById (R.id.store_apps);
		if (appsButton != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0);
			LinearLayout container = (LinearLayout) findViewById (R.id.store_bapps);
			if (container != null) container.setLayoutParams (params);

			appsButton.setVisibility (View.GONE);
	    	appsButton.setOnClickListener(listener);
		}
		
		accountButton = (Button) findViewById (R.id.store_account);
		if (accountButton != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0);
			LinearLayout container = (LinearLayout) findViewById (R.id.store_baccount);															
			if (container != null) container.setLayoutParams (params);

			accountButton.setVisibility (View.GONE);
	    	accountButton.setOnClickListener(listener);
		}

		chatButton = (Button) findViewById (R.id.store_chat);
		if (chatButton != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0);
			LinearLayout container = (LinearLayout) findViewById (R.id.store_bchat);
			if (container != null) container.setLayoutParams (params);

			chatButton.setVisibility (View.GONE);
	    	chatButton.setOnClickListener(listener);
		}

		inboxButton = (Button) findViewById (R.id.store_inbox);
		if (inboxButton != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0);
			LinearLayout container = (LinearLayout) findViewById (R.id.store_binbox);
			if (container != null) container.setLayoutParams (params);

			inboxButton.setVisibility (View.GONE);
	    	inboxButton.setOnClickListener(listener);
		}

		configButton = (Button) findViewById (R.id.store_config);
		if (configButton != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0);
			LinearLayout container = (LinearLayout) findViewById (R.id.store_bconfig);
			if (container != null) container.setLayoutParams (params);

			configButton.setVisibility (View.GONE);
	    	configButton.setOnClickListener(listener);
		}

		exitButton = (Button) findViewById (R.id.store_exit);
		if (exitButton != null) {
			// Weight 1 lets the exit container take the remaining bar width, and right gravity on
			// the button pushes it to the far end.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
			LinearLayout container = (LinearLayout) findViewById (R.id.store_bexit);															
			container.setOrientation(LinearLayout.VERTICAL);
															
			if (container != null) container.setLayoutParams (params);
															
			params = new LinearLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.RIGHT;
			exitButton.setLayoutParams (params);

			exitButton.setVisibility (View.GONE);
	    	exitButton.setOnClickListener(listener);
		}
		
		menuButton = (Button) findViewById (R.id.menu_button);
		if (menuButton != null) {
			menuButton.setOnClickListener (listener);
		}
		

		// For the "ol" and "ar" languages a loaded typeface is applied to the label and five
		// buttons; none of them is null-checked here, so the layout must provide all of them.
		if ("ol".equals (midlet.getLanguage())
		||  "ar".equals (midlet.getLanguage())) {
			Typeface tf = midlet.loadTypeface();
			labelView.setTypeface (tf);
			searchButton.setTypeface (tf);
			accountButton.setTypeface (tf);
			inboxButton.setTypeface (tf);
			configButton.setTypeface (tf);
			exitButton.setTypeface (tf);
		}

		
		// The image arrays are built only while null, so when onCreate runs again from
		// onConfigurationChanged the existing ImageViews are reused.
		if (rateImages == null) {
			rateImages = new ImageView[6]; 
			rateImages[0] = new ImageView(getApplicationContext());
			rateImages[0].setBackgroundResource (R.drawable.rate0);
			rateImages[1] = new ImageView(getApplicationContext());
			rateImages[1].setBackgroundResource (R.drawable.rate1);
			rateImages[2] = new ImageView(getApplicationContext());
			rateImages[2].setBackgroundResource (R.drawable.rate2);
			rateImages[3] = new ImageView(getApplicationContext());
			rateImages[3].setBackgroundResource (R.drawable.rate3);
			rateImages[4] = new ImageView(getApplicationContext());
			rateImages[4].setBackgroundResource (R.drawable.rate4);
			rateImages[5] = new ImageView(getApplicationContext());
			rateImages[5].setBackgroundResource (R.drawable.rate5);
		}
		
		if (ratingImages == null) {
			ratingImages = new ImageView[6];
			ratingImages[0] = new ImageView(getApplicationContext());
			ratingImages[0].setBackgroundResource (R.drawable.rating0);
			ratingImages[1] = new ImageView(getApplicationContext());
			ratingImages[1].setBackgroundResource (R.drawable.rating1);
			ratingImages[2] = new ImageView(getApplicationContext());
			ratingImages[2].setBackgroundResource (R.drawable.rating2);
			ratingImages[3] = new ImageView(getApplicationContext());
			ratingImages[3].setBackgroundResource (R.drawable.rating3);
			ratingImages[4] = new ImageView(getApplicationContext());
			ratingImages[4].setBackgroundResource (R.drawable.rating4);
			ratingImages[5] = new ImageView(getApplicationContext());
			ratingImages[5].setBackgroundResource (R.drawable.rating5);
		}
		
		// Mode "1" selects the rate images and any other mode the rating images; the six slots are
		// shared references, not copies.
		if ("1".equals (midlet.getMode())) {
			activeRatingImages = new ImageView[6];
			activeRatingImages[0] = rateImages[0];
			activeRatingImages[1] = rateImages[1];
			activeRatingImages[2] = rateImages[2];
			activeRatingImages[3] = rateImages[3];
			activeRatingImages[4] = rateImages[4];
			activeRatingImages[5] = rateImages[5];
		} else {
			activeRatingImages = new ImageView[6];
			activeRatingImages[0] = ratingImages[0];
			activeRatingImages[1] = ratingImages[1];
			activeRatingImages[2] = ratingImages[2];
			activeRatingImages[3] = ratingImages[3];
			activeRatingImages[4] = ratingImages[4];
			activeRatingImages[5] = ratingImages[5];
		}

		
        // update category buttons
		if (buttonContainer != null) {
			
			// load all menu categories
		    Vector categories = midlet.getStorage().getCategories ();
		        
		    // iterate categories and make buttons
		    String[] category;
		    Button button;
		    // Each category is a String array with the label at index 0 and an optional tag at
		    // index 1. A button is added per non-empty entry, and the inbox button takes the tag
		    // of the last entry that has one. Example: [["News","n"],["Mail","m"]] adds two
		    // buttons and tags the inbox button "m".
		    for (int i=0; i < categories.size(); i++) {
		        category = (String[]) categories.elementAt(i);
		        if (category != null && category.length > 0) {
		            if (category != null && category.length > 1) {
		            	inboxButton.setTag (category[1]);
		            }

		            button = new Button (this);
		            button.setOnClickListener(listener);
		            if (category.length > 1) button.setTag (category[1]);
		            button.setText (category[0]);
		            button.setTextSize (10);
		            buttonContainer.addView (button);
		        }
		    }
		    
        }
		
		
		// With a null key the repository returns the top-level references and their matching
		// labels; refs[i] is paired with keys[i] in showGalleries.
		String[] refs = ((ItemRepository) presenter).getNamesByKey (null, true);
		String[] keys = ((ItemRepository) presenter).getNamesByKey (null, false);
		
		showGalleries (refs, keys);
	}
	
	
	@Override
	public void onStart() {
	    super.onStart();
    
	    // Listings are rebuilt on every start. A non-empty result replaces the stored data:
	    // storage is cleared before saving so old entries do not remain. Null or empty results
	    // finish the screen.
	    Object[] resources = ((ItemRepository) presenter).buildListings();
    	if (resources != null && resources.length != 0) {
	    	// clear existing resources
	    	midlet.getStorage().clear();
	    	    
	    	// save newly converted resources
	    	midlet.getStorage().save(resources);

	    	if (listedLayout != null) {
			    if (resources  != null && resources.length != 0) {
			    	listedLayout.setVisibility (View.VISIBLE);
			    } else {
	            	listedLayout.setVisibility (View.INVISIBLE);
			    }
	    	}
    	} else {
    		// resources parsed are null so we leave immediately
    		finish();
    	}
	}
	
	@Override
	public void onResume() {
	    super.onResume();

	    // The network check runs only when the banner view is an AppBanner. When offline it starts
	    // the interrupter, sets status 1 and hides the loading indicator if it has a background;
	    // when online it sets status 0.
	    if (this.labelsBanner instanceof AppBanner) {
	    	AppBanner status = (AppBanner) this.labelsBanner;
	        WifiStatusReporter checkner = new WifiStatusReporter (this);
	        if (!checkner.isAnyNetworkConnected()) {
	            controller.startInterrupter();
	            status.setStatus (1);
	            if (loadingImage.getBackground() != null) setTitle(-1);
	        } else status.setStatus (0);
	    }

		// reset galleries
	    if (galleries != null) {
		    // Every gallery entry is dereferenced here, so showGalleries must have filled each
		    // slot; empty adapters are left alone because there is no position 0.
		    for (int i=0; i < galleries.length; i++) {
		    	if (galleries[i].getAdapter().getCount() > 0) {
		    		galleries[i].setSelection (0);
		    	}
		    }
	    }
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu (menu);
		if (!"ol".equals (midlet.getLanguage())
		&&  !"ar".equals (midlet.getLanguage())) {
			
			// load all menu categories
	        Vector categories = midlet.getStorage().getCategories ();
			for (int i=0; i < categories.size(); i++) {
				categories.elementAt(i);
			}
		}
		
	    MenuInflater inflater = getMenuInflater();
	    // The store menu resource supplies every item; returning true makes the menu displayable.
	    inflater.inflate (R.menu.store, menu);
		
		if ("ol".equals (midlet.getLanguage())
		||  "ar".equals (midlet.getLanguage())) {
			Vector categories = midlet.getStorage().getCategories();
			for (int i=0; i < categories.size(); i++) {
				categories.elementAt(i);
			}
		}
		
		return true;
	}
	
	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
		
        // The chat, apps, category and select items are hidden every time the menu opens, and the
        // inbox item is hidden only while push is not enabled.
        for(int index=0; index < menu.size(); index++) {
            MenuItem item = menu.getItem(index);
            if (item.getItemId() == R.id.menu_chat) {
            	item.setVisible (false);
            } else if (item.getItemId() == R.id.menu_apps) {
            	item.setVisible (false);
            } else if (item.getItemId() == R.id.menu_categ) {
            	item.setVisible (false);
            } else if (item.getItemId() == R.id.menu_select) {
            	item.setVisible (false);
            } else if (item.getItemId() == R.id.menu_inbox) {
                if (!PushApi.isEnabled(getApplicationContext())) {
                	item.setVisible (false);
                }
            }
        }
        
        for(int index=0; index < menu.size(); index++) {
            MenuItem item = menu.getItem(index);
            
            // Each title is rewrapped so that one white foreground span covers the full text.
            SpannableString spannableString = new SpannableString (item.getTitle());
            spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannableString.length(), 0);
            item.setTitle (spannableString);
        }
        return true;
    }
        
    @Override
    public boolean onMenuItemSelected (int featureId, MenuItem item) {
		// Concatenating with an empty String turns the title into a plain String, which drops the
		// white span applied in onPrepareOptionsMenu until that method runs again.
		item.setTitle(item.getTitle() + new String());
        return super.onMenuItemSelected(featureId, item);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		
		// Menu items are routed to the shared listener through their matching buttons, so menu and
		// button clicks follow the same path.
		if (item.getItemId() == R.id.menu_account) {
			listener.onClick(accountButton);
		} else if (item.getItemId() == R.id.menu_search) {
			listener.onClick(searchButton);
		} else if (item.getItemId() == R.id.menu_inbox) {
            // The inbox page is the inbox button tag set from the categories in onCreate, followed
            // by the push ad URL. It is stored as "PAGE" before onClick so that the listener can
            // read it.
            Bundle saved = new Bundle();
            String path = inboxButton.getTag().toString()
            		      + PushApi.buildAdUrl(getApplicationContext());
            saved.putString ("PAGE", path);
            listener.setSavedState (saved);
            
			listener.onClick(inboxButton);
		} else if (item.getItemId() == R.id.menu_config) {
			listener.onClick(configButton);
		} else if (item.getItemId() == R.id.menu_exit) { 
			listener.onClick(exitButton);
		} else {
			// Any other item goes through a temporary button carrying the item title, with the
			// push URL stored as "PATH" beforehand.
			Button b = new Button(this);
			b.setText(item.getTitle());
            
            Bundle saved = new Bundle();
            String path = PushApi.buildUrl(getApplicationContext());
            saved.putString ("PATH", path);
            listener.setSavedState (saved);

			listener.onClick(b);
		}
        return true;
    }

    /**
     * Left empty, so the back action does nothing on this screen.
     */
    @Override
	public void onBackPressed() {
    }
    
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is reported as consumed; every other key reports unhandled without calling
		// the superclass.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				return true;
			default:
				return false;
		}
    }

	@Override
    public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		// After the configuration is localized, the lifecycle methods are re-run directly in order
		// to rebuild views, rating images and galleries. onStart then clears and re-saves storage.
		midlet.localizeConfiguration(config);
		onCreate(null);
		onStart();
		onResume();
    }

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
    	
	    // Same network check as onResume, but the indicator is hidden when it is visible rather
	    // than when it has a background. When online, a visible indicator with an idle controller
	    // restarts loading.
	    if (this.labelsBanner instanceof AppBanner) {
	    	AppBanner status = (AppBanner) this.labelsBanner;
	        WifiStatusReporter checkner = new WifiStatusReporter (this);
	        if (!checkner.isAnyNetworkConnected()) {
	            controller.startInterrupter();
	            status.setStatus (1);
	            if ((loadingImage.getVisibility() == View.VISIBLE)) setTitle(-1);
	        } else {
	            status.setStatus (0);
	            if ((loadingImage.getVisibility() == View.VISIBLE) && !((StoreController) controller).isRunning()) {
	                ((StoreController) controller).startLoading(true);
	            }
	        }
	    }

	    // When the web service auto-start flag is set and the title bar is an AppLayout, the
	    // subtitle shows the unavailable text in green when online and red otherwise.
	    if (Midlet.autoStartWebService == true) {
		    Context context = getApplicationContext();
		    NetworkStatusReporter netStatusChecker = new NetworkStatusReporter(context);
		    if (titleBar instanceof AppLayout) {
		    	boolean available = netStatusChecker.isOnline();
		    	String message = new String (" ") + netStatusChecker.getUnavailableText();
		    	((AppLayout) titleBar).setSubtitle (message, (available ? Color.GREEN : Color.RED));
		    }
	    }
	    
		// A tag extra in the new intent switches the galleries to that category.
		if (intent != null && intent.hasExtra(ItemRepository.keyTag)) {
	    	String tag = intent.getStringExtra(ItemRepository.keyTag);
	    	showCategory (tag);
		}
    }
	
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	// Any touch, after normal dispatch, clears the title bar subtitle. The cast is unchecked
    	// here, unlike the instanceof check in onNewIntent.
    	boolean totalDispatch = super.dispatchTouchEvent(ev);
    	if (titleBar != null) ((AppLayout) titleBar).setSubtitle (null);
    	return totalDispatch;
    }
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	// Key events clear the subtitle in the same way after normal dispatch.
    	boolean totalDispatch = super.dispatchKeyEvent(event);
    	if (titleBar != null) ((AppLayout) titleBar).setSubtitle (null);
    	
    	return totalDispatch;
    }
    
	/**
	 * Rebuilds listContainer with one inflated gallery block per reference; null or empty refs
	 * leave the previous galleries in place. keys must have at least as many entries as refs.
	 */
	public final void showGalleries (String[] refs, String[] keys) {

		if (refs != null && refs.length > 0) {
			
			
			int width = DeviceInfo.getScreenWidth(this);
			DeviceInfo.getScreenHeight(this);
			
			boolean land = false;
			int orientation = getResources().getConfiguration().orientation;
			// Landscape uses three quarters of the screen width for each gallery so the remaining
			// quarter stays free.
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				land = true;
			}
			
			// remove all listings
			listContainer.removeAllViews();
			
			// prepare galleries
			galleries = new LeftGallery [refs.length];
	 		for (int i=0; (refs != null && i < refs.length); i++) {

	 			// "All" shows only when the reference has names for its key, and "more" only when
	 			// it has child references. Both carry the reference as tag so the listener knows
	 			// which gallery was meant.
	 			boolean visible = ((ItemRepository) presenter).getNamesForKey (refs[i], true) != null;
	 			boolean click = ((ItemRepository) presenter).getNamesByKey (refs[i], true) != null;

	 	 		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 	 		LinearLayout gallery = (LinearLayout) inflater.inflate (R.layout.gallery, null);
	 			TextView lab = (TextView) gallery.findViewById (R.id.gallery_label);
	 			lab.setText (keys[i].trim());
	 			TextView more = (TextView) gallery.findViewById (R.id.gallery_more);
	 			if (click == false) {
	 				more.setVisibility (View.GONE);
	 			}
	 			more.setText (ItemRepository.showMoreLabel);
	 			more.setOnClickListener (listener);
	 			more.setTag (refs[i]);
	 			TextView all = (TextView) gallery.findViewById (R.id.gallery_all);
	 			if (visible == false) {
	 				all.setVisibility (View.GONE);
	 			}
	 			all.setText (ItemRepository.showLessLabel);
	 			all.setOnClickListener (listener);
	 			all.setTag (refs[i]);
	 			
	 			galleries[i] = (LeftGallery) gallery.findViewById (R.id.gallery);
	 			galleries[i].setOnItemClickListener (listener);
	 			galleries[i].setOnItemSelectedListener (listener);
	 			galleries[i].setTag (refs[i]);
	 			galleries[i].setSpacing(5);
	 			galleries[i].setScrollOffsetX(5);
	 			// Scroll and minimum width are the width minus 10: a 720 portrait screen gives
	 			// 710, and a 1280 landscape screen gives 1280*3/4-10 = 950.
	 			galleries[i].setScrollWidth (land ? width * 3 / 4 - 10 : width - 10);
				galleries[i].setMinimumWidth (land ? width * 3 / 4 - 10 : width - 10);
				galleries[i].setHorizontalScrollBarEnabled (false);
				galleries[i].setVerticalScrollBarEnabled (false);
	 			galleries[i].setAdapter (createListingAdapter (refs[i]));
	 			ViewGroup.LayoutParams params = galleries[i].getLayoutParams();
	 			// Two text heights plus 10 are read as dp and converted to pixels: a text height
	 			// of 20 gives 50 dp, which is 100 px at density 2.0.
	 			int min = DeviceInfo.getTextHeight() * 2 + 10;
				min = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, min, getResources().getDisplayMetrics());
	 			float fDensity = getResources().getDisplayMetrics().density;
	 			// gallery height is at least a density dependent minimum
	 			min = Math.max ((fDensity == 0.75f ? 16 : (fDensity == 1.0f ? 24 : (fDensity == 1.5f ? 32 : (fDensity >= 2.0f ? 48 : 32)))), min);
				// Height is a sixth of the larger screen side plus 10 plus the minimum: 1280/6 =
				// 213, so the height is 213+10+100 = 323.
				params.height = (Midlet.getLargerScreenSize() / 6) + 10 + min;
	 			galleries[i].setLayoutParams (params);
	 			listContainer.addView (gallery);
	 		}
		}
	}

	@Override
	public final void onReload() {
		// Reloading shows the top level again, since a null tag selects the root references.
		showCategory (null);
	}

	private void showCategory (String startTag) {
		// When the tag has no child references, the item itself becomes a single gallery, with its
		// name as reference and its description as label. If no item is found, showGalleries
		// receives null and changes nothing.
		String[] refs = ((ItemRepository) presenter).getNamesByKey (startTag, true);
		String[] keys = ((ItemRepository) presenter).getNamesByKey (startTag, false);
		if ((refs == null || keys == null) && startTag != null) {
			StoreItem currentItem = (StoreItem) ((ItemRepository) presenter).findItem (startTag);
			if (currentItem != null) {
				refs = new String[1];
				keys = new String[1];
				refs[0] = currentItem.getName();
				keys[0] = currentItem.getDescription();
			}
		}
		
    	// Loading starts for the shown references only when the controller is idle, so a running
    	// load is not restarted.
    	if (!((StoreController) controller).isRunning()) ((StoreController) controller).startLoadingFor(refs);
		showGalleries (refs, keys);
	}

	@Override
	public final String getTitleKey () {
		return ItemRepository.okLabel;
	}
	@Override
	public final String getSubtitleKey () {
		return ItemRepository.closeLabel;
	}
	@Override
	public final StringResources createPresenter(Hashtable controller) {
		// The existing instance is reused when set, so repeated calls during construction do not
		// create duplicates.
		return this.presenter == null ? new ItemRepository(controller) : this.presenter;
	}
	@Override
	public final FormWorker createController() {
		return this.controller == null ? new StoreController(this) : this.controller;
	}
	@Override
	public final FormEventListener createListener() {
		// The listener is built on the controller returned by createController, so the listener
		// and the form share one controller.
		return this.listener == null ? new FormClickListener((StoreController) createController()) : this.listener;
	}
	
	@Override
	public String toString() {
		return "CategoryScreen";
	}

	
	/**
	 * The single top gallery uses StoreGalleryAdapter, and each reference gallery gets its own
	 * ListingAdapter.
	 */
	BaseAdapter createGalleryAdapter() {
		return new StoreGalleryAdapter (this);
	}
	
	BaseAdapter createListingAdapter (String reference) {
		return new ListingAdapter (this, reference);
	}


	/**
	 * Does nothing for null or empty bytes or a null component, which must be a StoreItem.
	 * Widescreen bounds are a third of the larger side by the full smaller side; otherwise a sixth
	 * by an eighth. On a 1280x720 screen that is 720x426 or 90x213. The raw bytes are stored
	 * before the bitmap, and if setImage throws, the image is set to null.
	 */
	void loadBitmapInto (byte[] resource, Object component, boolean widescreen) {
	  
	  if (resource != null && resource.length > 0 && component != null) {
		  Bitmap bitmap = null;
		  
		  int maxWidth = -1;
		  int maxHeight = -1;

		  if (widescreen == true) {
			  maxHeight = Midlet.getLargerScreenSize() / 3;
			  maxWidth = Midlet.getSmallerScreenSize() / 1;
		  } else if (widescreen == false) {
			  maxHeight = Midlet.getLargerScreenSize() / 6;
			  maxWidth = Midlet.getSmallerScreenSize() / 8;
		  }
		  bitmap = BitmapUtil.decodeScaled(resource, maxWidth, maxHeight);
		  
		  // The web view galleries show the fetched bytes.
		  ((StoreItem) component).setImageData (resource);
		  try {
			  ((StoreItem) component).setImage (bitmap);
		  } catch(Exception e) {
			  ((StoreItem) component).setImage ((Object) null);
		  }
	  }
	}

	/**
	 * Widescreen placeholders span the smaller side with a 3:4 height, so 720 gives 720x540. Other
	 * placeholders are a sixth of the larger side high with width height/0.75, so 1280 gives
	 * 213x284. Both are filled with partly transparent white.
	 */
	static Bitmap createPlaceholderBitmap (boolean widescreen) {
		
		int maxHeight = -1;
		int maxWidth = -1;
		Bitmap bitmap = null;
		  
		if (widescreen == true) {
			maxWidth = Midlet.getSmallerScreenSize() / 1;
			maxHeight = (int) (maxWidth * (0.75f));
			bitmap = Bitmap.createBitmap (maxWidth, maxHeight, Bitmap.Config.ARGB_4444);
			bitmap.eraseColor (0xaaFFFFFF);	//held in hex in ARGB format, transparency first
		} else if (widescreen == false) {
			maxHeight = Midlet.getLargerScreenSize() / 6;
			maxWidth = (int) (maxHeight / (0.75f));
			bitmap = Bitmap.createBitmap (maxWidth, maxHeight, Bitmap.Config.ARGB_4444);
			bitmap.eraseColor (0xaaFFFFFF); //held in hex in ARGB format, transparency first
		}
			  
		return bitmap;
	}

}
