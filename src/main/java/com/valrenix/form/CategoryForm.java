/*
 * Builds and runs a category-browsing screen. onCreate inflates the layout and hooks one shared
 * listener to the list, both galleries, the fixed buttons and one generated button per stored
 * service. It also prepares a popup gallery and two sets of six rating icons. onResume fills the
 * presenter's catalog from stored category nodes when the catalog is empty, saves that list back
 * to storage, sets the label and toasts recent transfer rates. onReload and onNavigate hand
 * loading to the CategoryLoader controller, and options-menu choices reach the listener as clicks
 * on the matching buttons.
 */
package com.valrenix.form;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valrenix.allview.selfcare.R;
import com.valrenix.base.FormEventListener;
import com.valrenix.base.FormStack;
import com.valrenix.base.FormWorker;
import com.valrenix.base.StringResources;
import com.valrenix.comm.TransferStats;
import com.valrenix.main.Midlet;
import com.valrenix.main.category.CategoryNode;
import com.valrenix.main.device.DeviceInfo;

import java.util.Hashtable;
import java.util.Vector;

public class CategoryForm extends AppForm{
	public CategoryForm(Midlet midlet, Hashtable param)
	{
		super(midlet, param);
		initController();
	}

	public CategoryForm(Midlet midlet, FormStack parent)
	{
		super(midlet,parent);
		initController();
	}

	public CategoryForm(Midlet midlet)
	{
		super(midlet);
		initController();
	}

	public CategoryForm()
	{
		initController();
	}
	
	/**
	 * Every constructor ends here, so the controller must already be a CategoryLoader by
	 * the time the constructor body runs.
	 */
	private void initController()
	{
		((CategoryLoader)controller).createHandler();
	}

	private ViewGroup itemView = null;
	ViewGroup footerView = null;
	private ImageView backgroundImage = null;
	ListView categoryList;
	private ImageView loadingIcon = null;
	private ImageView iconImage = null;
	private ViewGroup buttonContainer = null;
	Button categButton = null;
	Button selectButton = null;
	Button searchButton = null;
	Button appsButton = null;
	Button accountButton = null;
	Button chatButton = null;
	Button configButton = null;
	Button exitButton = null;
	Button menuButton = null;
	Gallery categoryGallery = null;
	private ViewGroup dialogView = null;
	Gallery dialogGallery = null;
	PopupWindow categoryPopup = null;
	private TextView label = null;

	/**
	 * rateIcons and ratingIcons each hold six views indexed 0 to 5; currentRatingIcons holds no
	 * views of its own and only points at the entries of whichever set onCreate picks.
	 */
	private ImageView[] rateIcons;
	private ImageView[] ratingIcons;
	ImageView[] currentRatingIcons;

	@Override
	public final void setLabel(String text)
	{
		// Null or empty text is ignored, so the previous label stays. The call also does nothing
		// before onCreate has found the label view.
		if (label != null && text != null && text.length() > 0)
		{
			label.setText(text);
		}
	}

	@Override
	public void setTitle(int resId)
	{
		// A negative resId hides the icon and leaves its background unchanged; INVISIBLE keeps its
		// layout space. For example, setTitle(-1) hides it, while a valid drawable id sets that
		// background and shows the icon.
		if(loadingIcon != null){
			if(resId >= 0){
				loadingIcon.setBackgroundResource(resId);
			}
			loadingIcon.setVisibility(resId >= 0 ? ImageView.VISIBLE : ImageView.INVISIBLE);
		}
	}

	@Override
	public void onDestroy()
	{
		// The popup is dismissed before the activity is torn down, so its window is not left
		// attached to a destroyed activity.
		if(categoryPopup != null && categoryPopup.isShowing())
		{
			categoryPopup.dismiss();
		}
		super.onDestroy();
		if(controller != null)
		{
			controller.startInterrupter();			
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The content view must be set first, because every findViewById call below searches this
		// layout.
		setContentView(R.layout.category);  
		
		LayoutInflater inflater = (LayoutInflater) CategoryForm.this
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    itemView = (ViewGroup) inflater.inflate(R.layout.category_item,null,false);
	    footerView = (ViewGroup) inflater.inflate(R.layout.category_item,null,false);
	    
		categoryList = getListView();
		// The footer is attached before the adapter is set and removed right after it. The list's
		// tag keeps the unwrapped CategoryListAdapter reachable without going through the
		// HeaderViewListAdapter wrapper.
		categoryList.addFooterView(footerView,null,true);
	    CategoryListAdapter adapter = new CategoryListAdapter(CategoryForm.this);
		categoryList.setAdapter(new HeaderViewListAdapter(null,null,adapter));
		categoryList.setTag(adapter);
		categoryList.removeFooterView(footerView);
	    adapter.notifyDataSetChanged();
	    
		categoryList.setOnItemClickListener(listener);
		categoryList.setOnItemSelectedListener(listener);

		categoryGallery = (Gallery)findViewById(R.id.category_gallery);
		if(categoryGallery != null)
		{
			categoryGallery.setOnItemClickListener(listener);
			categoryGallery.setAdapter(new CategoryAdapter2(CategoryForm.this));
		}
		
	    // The dialog layout is inflated apart from the screen and shown only through
	    // categoryPopup. A layout without dialog_gallery simply gets no gallery listener or
	    // adapter.
	    dialogView = (ViewGroup) inflater.inflate(R.layout.category_dialog,null,false);
		dialogGallery = (Gallery)dialogView.findViewById(R.id.dialog_gallery);
		if(dialogGallery != null)
		{
			dialogGallery.setOnItemClickListener(listener);
			dialogGallery.setAdapter(new CategoryGalleryAdapter(CategoryForm.this));
		}
	    if(dialogView != null)
	    {
		    // The popup spans the screen width and is a quarter of it tall; on a 480-pixel-wide
		    // screen that is 480 by 120. The true flag makes it focusable.
		    categoryPopup = new PopupWindow(dialogView, DeviceInfo.getScreenWidth(this), DeviceInfo.getScreenWidth(this)/4, true);
			// 0xAA000000 is black with alpha 0xAA. A background drawable is set so that outside
			// touches can dismiss the popup.
			categoryPopup.setBackgroundDrawable(new ColorDrawable(0xAA000000));
			categoryPopup.setOutsideTouchable(true);
	    }
	    	    
		backgroundImage = new ImageView(getApplicationContext());
		backgroundImage.setBackgroundResource(R.drawable.image);

		label = (TextView)findViewById(R.id.category_label);
		loadingIcon = (ImageView)findViewById(R.id.category_loading);
		iconImage = (ImageView)findViewById(R.id.category_icon);

		buttonContainer = (ViewGroup)findViewById(R.id.category_button);

		categButton = (Button)findViewById(R.id.category_categ);
		if(categButton != null)
		{
			categButton.setOnClickListener(listener);
		}
		
		selectButton = (Button)findViewById(R.id.category_select);
		if(selectButton != null)
		{
			selectButton.setOnClickListener(listener);
		}

		searchButton = (Button)findViewById(R.id.category_search);
		if(searchButton != null)
		{
			searchButton.setOnClickListener(listener);
		}
		
		appsButton = (Button)findViewById(R.id.category_apps);
		if(appsButton != null)
		{
			appsButton.setOnClickListener(listener);
		}

		accountButton = (Button)findViewById(R.id.category_account);
		if(accountButton != null)
		{
			accountButton.setOnClickListener(listener);
		}

		chatButton = (Button)findViewById(R.id.category_chat);
		if(chatButton != null)
		{
			// The chat button is hidden unless debug mode is on, but it still gets the listener,
			// because the chat menu entry forwards its click through this button.
			if(midlet != null && !Midlet.isDebugMode)
			{
				chatButton.setVisibility(View.GONE);
			}
			chatButton.setOnClickListener(listener);
		}

		configButton = (Button)findViewById(R.id.category_config);
		if(configButton != null)
		{
			configButton.setOnClickListener(listener);
		}

		exitButton = (Button)findViewById(R.id.category_exit);
		if(exitButton != null)
		{
			exitButton.setOnClickListener(listener);
		}
		
		menuButton = (Button)findViewById(R.id.menu_button);
		if(menuButton != null)
		{
			menuButton.setOnClickListener(listener);
		}

		// For "ol" and "ar" the loaded typeface goes on the label and eight buttons; menuButton
		// keeps its default. The same language test decides service ordering in onCreate and in
		// onCreateOptionsMenu.
		if("ol".equals(midlet.getLanguage()) || ("ar".equals(midlet.getLanguage())))
		{
			Typeface typeFace = midlet.loadTypeface();
			label.setTypeface(typeFace);
			categButton.setTypeface(typeFace);
			selectButton.setTypeface(typeFace);
			searchButton.setTypeface(typeFace);
			appsButton.setTypeface(typeFace);
			accountButton.setTypeface(typeFace);
			chatButton.setTypeface(typeFace);
			configButton.setTypeface(typeFace);
			exitButton.setTypeface(typeFace);
		}

		
	    // onConfigurationChanged calls onCreate again, and these null checks keep the icon arrays
	    // already built instead of creating new views.
	    if(rateIcons == null)
	    {
	    	rateIcons = new ImageView[6];
				    	
	    	rateIcons[0] = new ImageView(getApplicationContext());
	    	rateIcons[0].setBackgroundResource(R.drawable.rate0);
	    	
	    	rateIcons[1] = new ImageView(getApplicationContext());
	    	rateIcons[1].setBackgroundResource(R.drawable.rate1);
	    	
	    	rateIcons[2] = new ImageView(getApplicationContext());
	    	rateIcons[2].setBackgroundResource(R.drawable.rate2);
	    	
	    	rateIcons[3] = new ImageView(getApplicationContext());
	    	rateIcons[3].setBackgroundResource(R.drawable.rate3);
	    	
	    	rateIcons[4] = new ImageView(getApplicationContext());
	    	rateIcons[4].setBackgroundResource(R.drawable.rate4);
	    	
	    	rateIcons[5] = new ImageView(getApplicationContext());
	    	rateIcons[5].setBackgroundResource(R.drawable.rate5);

	    }

	    if(ratingIcons == null)
	    {
	    	ratingIcons = new ImageView[6];
				    	
	    	ratingIcons[0] = new ImageView(getApplicationContext());
	    	ratingIcons[0].setBackgroundResource(R.drawable.rating0);
	    	
	    	ratingIcons[1] = new ImageView(getApplicationContext());
	    	ratingIcons[1].setBackgroundResource(R.drawable.rating1);
	    	
	    	ratingIcons[2] = new ImageView(getApplicationContext());
	    	ratingIcons[2].setBackgroundResource(R.drawable.rating2);
	    	
	    	ratingIcons[3] = new ImageView(getApplicationContext());
	    	ratingIcons[3].setBackgroundResource(R.drawable.rating3);
	    	
	    	ratingIcons[4] = new ImageView(getApplicationContext());
	    	ratingIcons[4].setBackgroundResource(R.drawable.rating4);
	    	
	    	ratingIcons[5] = new ImageView(getApplicationContext());
	    	ratingIcons[5].setBackgroundResource(R.drawable.rating5);

	    }

	    // A rating style of exactly "2" selects the rate drawables. Any other value, null
	    // included, selects the rating drawables.
	    if("2".equals(midlet.getRatingStyle()))
	    {
		    currentRatingIcons = new ImageView[6];
	    	currentRatingIcons[0] = rateIcons[0]; 		 
	    	currentRatingIcons[1] = rateIcons[1]; 		 
	    	currentRatingIcons[2] = rateIcons[2]; 		 
	    	currentRatingIcons[3] = rateIcons[3]; 		 
	    	currentRatingIcons[4] = rateIcons[4]; 		 
	    	currentRatingIcons[5] = rateIcons[5];
	    }
	    else
	    {
		    currentRatingIcons = new ImageView[6];
	    	currentRatingIcons[0] = ratingIcons[0]; 		 
	    	currentRatingIcons[1] = ratingIcons[1]; 		 
	    	currentRatingIcons[2] = ratingIcons[2]; 		 
	    	currentRatingIcons[3] = ratingIcons[3]; 		 
	    	currentRatingIcons[4] = ratingIcons[4]; 		 
	    	currentRatingIcons[5] = ratingIcons[5];
	    }
	    
		if(buttonContainer != null)
		{
			// Each service is a String array whose first element becomes the button text; null or
			// empty arrays are skipped.
			Vector serviceList = midlet.getStorage().getServices();
			for(int i = 0; i < serviceList.size(); i++)
			{
				String[] service = (String[])serviceList.elementAt(i);
				if(service == null || service.length <= 0)
				{
					continue;
				}
				Button serviceButton = new Button(this);
				serviceButton.setOnClickListener(listener);
				serviceButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.service), null, null);
				
				serviceButton.setText(service[0]);
				serviceButton.setTextSize(10);
				// Right-to-left languages append service buttons, others prepend them
				if(("ol".equals(midlet.getLanguage()) || ("ar".equals(midlet.getLanguage()))))
				{
					buttonContainer.addView(serviceButton);
				}
				else
				{
					// Index 0 puts each new button in front of earlier ones. For services A then
					// B, a left-to-right layout ends up as B, A, then the layout's own buttons;
					// the other branch gives the layout's buttons, then A, B.
					buttonContainer.addView(serviceButton, 0);
				}
			}
		}
	    
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		// The category tree is read from storage on every resume, before the presenter is
		// consulted.
		Object configSrc = midlet.getStorage().get(AppCatalog.keyCategory);
		AppCatalog.setAppList(configSrc);
		
		CategoryNode[] entries = AppCatalog.loadAppList();
		// StoreItems are built only while the presenter holds no apps, so later resumes do not add
		// duplicates.
		if(entries != null && ((AppCatalog)presenter).appCount() == 0)
		{
			((AppCatalog)presenter).clearApps();
			for(int i = 0; i < entries.length; i++)
			{
				// Each StoreItem gets a nine-element array: the id as decimal text (id 12 becomes
				// "12"), the name, the default value, four empty strings, the icon URL at index 7
				// and one more empty string, plus the node's data.
				StoreItem pkgItem = new StoreItem(new String[]{new StringBuilder().append(entries[i].getId()).toString(),
						entries[i].getName(),
						entries[i].getDefaultValue(),
						"",
						"",
						"",
						"",
						entries[i].getIconUrl(),
						""
						},
						entries[i].getData()
				);
				((AppCatalog)presenter).addApp(pkgItem);
			}
			// The full converted list is written back to storage as the category list.
			Object[] categorys = ((AppCatalog)presenter).getAllApps();
			midlet.getStorage().setCategories(categorys);
		}

		// The label shows the value for the selected key when one is set, and the catalog default
		// otherwise. setLabel drops a null or empty result.
		String id = ((AppCatalog)presenter).getSelectedKey();
		if(id != null)
		{
			setLabel(AppCatalog.lookupValue(id));
		}
		else
		{
			setLabel(AppCatalog.getDefaultValue());
		}

		long downSpeed = TransferStats.getLastRate(TransferStats.getFtpScheme());
		long downSpeedAverage = TransferStats.getAverageRate(TransferStats.getFtpScheme(), 2);
		// The toast appears only when the average rate is positive. With a last rate of 150 and an
		// average of 120, it reads the current label, "150 KB/s", a newline, the average label,
		// then "120 KB/s".
		if(downSpeedAverage > 0)
		{
			Toast.makeText(midlet, 
					new StringBuilder().append(AppCatalog.speedCurrentLabel).append(" ")
					.append(downSpeed).append(" KB/s\n")
					.append(AppCatalog.speedAverageLabel).append(" ")
					.append(downSpeedAverage).append(" KB/s").toString(),
					Toast.LENGTH_SHORT).show();
		}		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		  // Service entries go before the inflated menu items for left-to-right languages and
		  // after them for "ol" and "ar". menu.size()-1 addresses the entry just added.
		  super.onCreateOptionsMenu(menu);  
		  if(!("ol".equals(midlet.getLanguage()) || ("ar".equals(midlet.getLanguage()))))
		  {
			  Vector serviceList = midlet.getStorage().getServices();
				for(int i = 0; i < serviceList.size(); i++)
				{
					String[] service = (String[])serviceList.elementAt(i);
					if(service == null || service.length <= 0)
					{
						continue;
					}
					// add(CharSequence) gives the item no id. That is why service entries fall
					// into the final else in onOptionsItemSelected and are recognised there by
					// title.
					menu.add(service[0]);
					menu.getItem(menu.size()-1).setIcon(R.drawable.service);
				}
		  }
		  getMenuInflater().inflate(R.menu.category, menu);
		  if(("ol".equals(midlet.getLanguage()) || ("ar".equals(midlet.getLanguage()))))
		  {
			  Vector serviceList = midlet.getStorage().getServices();
				for(int i = 0; i < serviceList.size(); i++)
				{
					String[] service = (String[])serviceList.elementAt(i);
					if(service == null || service.length <= 0)
					{
						continue;
					}
					menu.add(service[0]);
					menu.getItem(menu.size()-1).setIcon(R.drawable.service);
				}
		  return true;
		  }
		  else return true;
    }  

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		for(int i = 0; i < menu.size(); i++)
		{
			MenuItem menuItem = menu.getItem(i);
		    // The chat entry is hidden unless debug mode is on, matching the chat button in
		    // onCreate; the check runs only when midlet is set.
		    if(menuItem.getItemId() == R.id.menu_chat && midlet != null)
		    {
		    	if(!Midlet.isDebugMode) {
		    		menuItem.setVisible(false);
		    	}
		    }
		}
	    // Every title is wrapped in a white foreground span each time the menu is prepared.
	    for(int i = 0; i < menu.size(); i++)
	    {
	        MenuItem item=menu.getItem(i);
	        SpannableString spanString = new SpannableString(item.getTitle());
	        spanString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spanString.length(), 0 );
	        item.setTitle(spanString);
	    }
	    return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
	    // Concatenating with an empty string turns the spanned title into a plain String, dropping
	    // the white span. The service-button text built later is therefore plain text.
	    CharSequence newTitle = item.getTitle() + new String();
	    item.setTitle(newTitle);
	    return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	      // Each fixed menu id is forwarded as a click on its on-screen button, so the menu and
	      // the buttons share one path through the listener.
	      if (item.getItemId() == R.id.menu_categ)
	      {
	    	  listener.onClick(categButton);
		  }
		  else if (item.getItemId() == R.id.menu_select)
		  {
			  listener.onClick(selectButton);
		  }
		  else if (item.getItemId() == R.id.menu_search)
		  {
			  listener.onClick(searchButton);
		  }
		  else if (item.getItemId() == R.id.menu_apps)
		  {
			  listener.onClick(appsButton);
		  }
		  else if (item.getItemId() == R.id.menu_account)
		  {
			  listener.onClick(accountButton);
		  }
	      else if (item.getItemId() == R.id.menu_config)
	      {
	    	  listener.onClick(configButton);
	      }
	      else if (item.getItemId() == R.id.menu_chat)
	      {
	    	  listener.onClick(chatButton);
	      }
	      else if (item.getItemId() == R.id.menu_exit)
	      {
	    	  listener.onClick(exitButton);
	      }
	      else
	      {
	    	  // Service entries are dispatched through a temporary button carrying the title
	    	  Button serviceButton = new Button(this);
	    	  // The title is all that identifies a service entry, so the listener receives it as
	    	  // the button text.
	    	  serviceButton.setText(item.getTitle());
	    	  listener.onClick(serviceButton);
	      }
	      return true;
	}

	/**
	 * The body is left empty, and onKeyDown also swallows the back key, so back does nothing on
	 * this screen.
	 */
	@Override
	public void onBackPressed()
	{

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			return true;
		}
		// Any other key is reported as not handled, and the base implementation is never called.
		return false; 
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	    super.onConfigurationChanged(newConfig);
	    // The screen is rebuilt in place by calling the lifecycle methods directly. onCreate sets
	    // the content view again and re-creates the views, buttons and popup, while the existing
	    // rating icons are kept.
	    midlet.localizeConfiguration(newConfig);
	    // Rebuild the screen for the new configuration
	    onCreate(null);
	    onStart();
	    onResume();
	}

	@Override
	public final void onReload()
	{
		// The category tree that the default category comes from, before the first load.
		AppCatalog.setAppList(midlet.getStorage().get(AppCatalog.keyCategory));
		((CategoryLoader)controller).startLoading((String)null);
	}

	@Override
	public final void onNavigate()
	{		
		// The pending category id is taken from storage, and both keys are then removed, so this
		// call consumes the navigation request. The id may be null, just as in onReload.
		String categoryId = (String)midlet.getStorage().get(AppCatalog.keyCatId);
		midlet.getStorage().get(AppCatalog.keyCatName);

		midlet.getStorage().remove(AppCatalog.keyCatId);
		midlet.getStorage().remove(AppCatalog.keyCatName);
		
		((CategoryLoader)controller).startLoading(categoryId);		
	}

	@Override
	public final String getTitleKey()
	{
		return AppCatalog.okLabel;
	}

	@Override
	public final String getSubtitleKey()
	{
		return AppCatalog.closeLabel;
	}

	@Override
	public final StringResources createPresenter(Hashtable param)
	{
		// An existing presenter is returned unchanged, so param affects only the first call, and
		// every caller shares one AppCatalog.
		return (presenter == null ? new AppCatalog(param) : presenter);
	}

	@Override
	public final FormWorker createController()
	{
		// The loader is created once and reused, which initController relies on when it casts
		// controller.
		return (controller == null ? new CategoryLoader(this) : controller);
	}

	@Override
	public final FormEventListener createListener()
	{
		// The listener wraps the loader returned by createController, so the listener and the form
		// drive the same CategoryLoader.
		return (listener == null ? new WirelessFormListener((CategoryLoader)createController()) : listener);
	}

	@Override
	public String toString()
	{
		// The string form of the screen is the fixed name that onCancelRequest returns.
		return onCancelRequest();
	}

	public static String onCancelRequest()
	{
		return "MainScreen";
	}
}
