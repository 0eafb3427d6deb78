/*
 * Shows an Android screen, built in code, with two tab buttons (PUSH and On-Demand) above a list
 * of notifications. The selected tab is kept in the buttons' view ids: the selected button has id
 * 1 and the other has id 0. List clicks read these ids to tell the NotificationLoader controller
 * which list a row came from. Tab clicks and window attachment ask the controller to load a list,
 * and worker code reports back through refreshOnUiThread, showMessage and clearList, which post
 * tasks to the UI thread. Launch extras restyle the screen through onNewIntent, which onCreate
 * also calls once.
 */
package com.valrenix.push.view.screen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valrenix.push.NetworkStatus;
import com.valrenix.push.impl.CampaignParams;
import com.valrenix.push.impl.PushManager;
import com.valrenix.push.device.DeviceInfo;
import com.valrenix.push.view.LoadingDialog;

public class NotificationBoxScreen extends Activity implements View.OnClickListener, View.OnLongClickListener,View.OnTouchListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {
	
	/**
	 * Background of the whole screen. onNewIntent paints the launch background here, so this field
	 * must be assigned before onCreate calls onNewIntent, or that call would find it null.
	 */
	LinearLayout contentLayout;
	ListView listView;
	TextView emptyView;
	BaseAdapter adapter;
	Button pushButton;
	Button onDemandButton;
	LoadingDialog menuHelper;

	/**
	 * Left inset of the list and button row. onCreate replaces this default with screen height /
	 * 20, and the adapter reads it for each row's right margin.
	 */
	int listMargin = 25;

	/**
	 * Created with the activity itself before onCreate runs. It is only asked to load once the
	 * window is attached or a tab is clicked.
	 */
	NotificationLoader controller = new NotificationLoader(this);

	@Override
	protected void onCreate(Bundle bundle) {
		super.setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(bundle);
		
		// Shared by both tab buttons; weight 1 on each splits the row's spare width evenly between
		// them.
		final android.widget.LinearLayout.LayoutParams containerLayout = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		containerLayout.setMargins(1, 1, 1, 1);
		containerLayout.weight = 1;
		
		final LinearLayout.LayoutParams mainLayout = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// For example, a screen 800 px tall gives 800 / 20 = 40 px.
		this.listMargin = (DeviceInfo.getScreenHeight(this)) / 20;
		mainLayout.setMargins(this.listMargin, 0, 0, 0);
		
		final LinearLayout.LayoutParams textLayout = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		
		final LinearLayout.LayoutParams baseLayout = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT);
		
		this.pushButton = new Button(this);
		this.pushButton.setBackgroundColor(Color.WHITE);
		this.pushButton.setTextColor(0xff007aff);
		this.pushButton.setGravity(Gravity.CENTER);
		this.pushButton.setPadding(0, 10, 0, 5);
		this.pushButton.setTextSize(16);
		this.pushButton.setText("PUSH");
		// View ids hold the tab state: 1 on the selected tab, 0 on the other. PUSH starts
		// selected, which matches the load(true) in onAttachedToWindow.
		this.pushButton.setId(1);
        
		this.onDemandButton = new Button(this);
		this.onDemandButton.setBackgroundColor(Color.WHITE);
		this.onDemandButton.setTextColor(Color.BLACK);
		this.onDemandButton.setGravity(Gravity.CENTER);
		this.onDemandButton.setPadding(0, 10, 0, 5);
		this.onDemandButton.setTextSize(16);
		this.onDemandButton.setText("On-Demand");
		this.onDemandButton.setId(0);
		
		this.emptyView = new TextView(this);
		this.emptyView.setGravity(Gravity.CENTER);
		this.emptyView.setTextColor(Color.BLACK);
		this.emptyView.setPadding(5, 5, 5, 5);
		this.emptyView.setTextSize(12.5f);
		this.emptyView.setText("");
		
		this.listView = new ListView(this);
        // The footer shows the adapter's empty-list text, and false makes it unselectable. It is
        // added before setAdapter, which older Android versions require.
        this.listView.addFooterView(this.emptyView, null, false);
		this.listView.setBackgroundColor(0x00000000);
		// A transparent cache hint keeps the container's background visible while the list
		// scrolls.
		this.listView.setCacheColorHint(0x00000000);
		this.listView.setLayoutParams(mainLayout);
		this.adapter = new NotificationListAdapter(this);
		this.listView.setAdapter(this.adapter);
		
		final LinearLayout buttonLayout = new LinearLayout(this);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setBackgroundColor(0x00000000);
		buttonLayout.setLayoutParams(mainLayout);
		
		final LinearLayout container = new LinearLayout(this);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setBackgroundColor(0x40888888);
		container.setLayoutParams(baseLayout);
		
		this.contentLayout = container;
		
        buttonLayout.addView(this.pushButton,containerLayout);
        buttonLayout.addView(this.onDemandButton,containerLayout);
        container.addView(buttonLayout,mainLayout);
        container.addView(this.listView,mainLayout);
        
        this.pushButton.setOnClickListener(this);
        this.onDemandButton.setOnClickListener(this);
        this.pushButton.setOnTouchListener(this);
        this.onDemandButton.setOnTouchListener(this);
        
		this.listView.setOnItemClickListener(this);
		this.listView.setOnItemLongClickListener(this);
		
        // Applies the launch intent's styling extras once. This must come after the buttons and
        // contentLayout exist.
        this.onNewIntent(super.getIntent());
		
		this.setContentView(container,baseLayout);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onAttachedToWindow()
	 */
	@Override
	public void onAttachedToWindow() {
		// Refreshes the empty-list footer text from the current snapshot before the PUSH list load
		// is requested.
		this.adapter.notifyDataSetInvalidated();
		
        this.controller.load(true);
	}



	/* (non-Javadoc)
	 * @see android.app.Activity#onDetachedFromWindow()
	 */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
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
			// Extras are read with a -1 default and used only when positive, so a missing key is
			// skipped. A background image takes precedence over a background colour.
			if((k = params.getInt("backgroundImageID", -1)) > 0) {
				this.contentLayout.setBackgroundResource(k);
			} else if(params.containsKey("background")) {
				k = params.getInt("background");
				this.contentLayout.setBackgroundColor(k);
			}
			// This check and the next both read the same buttonImageID extra, so one id puts the
			// same top drawable on both buttons.
			if((k = params.getInt("buttonImageID", -1)) > 0) {
				this.pushButton.setCompoundDrawablesWithIntrinsicBounds(0, k, 0, 0);
			}
			if((k = params.getInt("buttonImageID", -1)) > 0) {
				this.onDemandButton.setCompoundDrawablesWithIntrinsicBounds(0, k, 0, 0);
			}
			String title = null;
			if((title = params.getString("title")) != null) {
				this.setTitle(title);
			}
		}
	}



	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
	}



	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
        // Posts a DismissDialogTask through clearList before the activity stops.
        this.clearList();
		super.onStop();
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
		// Matched by its title in onOptionsItemSelected, so the two strings must stay equal.
		menu.add("Back");
		return true;
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateContextMenu(android.view.ContextMenu, android.view.View, android.view.ContextMenu.ContextMenuInfo)
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
	}



	/* (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if("Back".equals(item.getTitle())) {
			this.finish();
		}
		// Returns true for any item, so other items are consumed without any action.
		return true;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onContextItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return super.onContextItemSelected(item);
	}


	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemLongClickListener#onItemLongClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		final NotificationItem notifyItem = NotificationItem.getAt(position);
		boolean flag = false;
		// flag is true only while PUSH is the selected tab, according to the ids set in onClick.
		if(this.pushButton.getId() == 1 && this.onDemandButton.getId() == 0) {
			flag = true;
		} else {
			flag = false;
		}
		
		final Button deleteItem = new Button(this);
		deleteItem.setBackgroundColor(0xFFCCCCCC);
		deleteItem.setTextColor(Color.BLACK);
		deleteItem.setGravity(Gravity.LEFT);
		deleteItem.setPadding(5, 5, 100, 5);
		deleteItem.setTextSize(16);
		deleteItem.setText("Delete");
		deleteItem.setClickable(true);
		deleteItem.setFocusable(true);
		
		final Button deleteAllItems = new Button(this);
		deleteAllItems.setBackgroundColor(0xFFCCCCCC);
		deleteAllItems.setTextColor(Color.BLACK);
		deleteAllItems.setGravity(Gravity.LEFT);
		deleteAllItems.setPadding(5, 5, 100, 5);
		deleteAllItems.setTextSize(16);
		deleteAllItems.setText("Delete All");
		deleteAllItems.setClickable(true);
		deleteAllItems.setFocusable(true);

		final LinearLayout.LayoutParams menuLayout = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT);
		menuLayout.setMargins(0, 0, 0, 0);
		final LinearLayout.LayoutParams menuEntryLayout = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		menuEntryLayout.setMargins(5, 0, 5, 0);

		final LinearLayout menuContent = new LinearLayout(this);
        menuContent.setOrientation(LinearLayout.VERTICAL);
        menuContent.setLayoutParams(menuLayout);
        menuContent.addView(deleteItem,menuEntryLayout);
        menuContent.addView(deleteAllItems,menuEntryLayout);
        
        // The last argument true makes the popup focusable, so it takes touches and the back key
        // while it is shown.
        PopupWindow menu = new PopupWindow(menuContent,android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT,true);
        // An empty background drawable is set because PopupWindow dismisses on outside touches
        // only when it has a background.
        menu.setBackgroundDrawable(new BitmapDrawable());
        menu.setOutsideTouchable(true);
        
        // Each listener gets the row position, the tab flag and the popup.
        deleteItem.setOnClickListener(new ItemClickListener(this,position,flag,menu));
        deleteAllItems.setOnClickListener(new ActionClickListener(this,flag,menu));
        deleteItem.setOnTouchListener(new FirstTouchHighlightListener(this));
        deleteAllItems.setOnTouchListener(new SecondTouchHighlightListener(this));
        // Shown just below the long-pressed row.
        menu.showAsDropDown(view);

        // Returns true, so the long press is consumed and no item click follows.
        return true;
	}


	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		PushManager push = PushManager.getInstance(this);
		NetworkStatus wrapper = new NetworkStatus(this);
		// cellular-only connections need mobile data traffic to be allowed
		if(push.getListener2().isOperatorCampaign() || !wrapper.isCellularConnected() || wrapper.isWifiConnected()) {
			boolean flag = false;
			if(this.pushButton.getId() == 1 && this.onDemandButton.getId() == 0) {
				flag = true;
			} else {
				flag = false;
			}
                // The controller receives the row position and whether the row came from the PUSH
                // list.
                this.controller.updateItem(position,flag);
		} else {
			Toast.makeText(this, "Allow mobile data traffic!", Toast.LENGTH_LONG).show();
		}
	}


	/* (non-Javadoc)
	 * @see android.view.View.OnLongClickListener#onLongClick(android.view.View)
	 */
	@Override
	public boolean onLongClick(View view) {
		// false leaves the long press unhandled here.
		return false;
	}


	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		
		// Switching tabs swaps the colours and the ids, so later list clicks see the new tab. It
		// then reloads with true for PUSH and false for On-Demand.
		if(view == this.pushButton) {
			this.pushButton.setTextColor(0xff007aff);
			this.onDemandButton.setTextColor(Color.BLACK);
			this.pushButton.setId(1);
			this.onDemandButton.setId(0);
			// Invalidating first updates the footer text from the current snapshot before the new
			// load starts.
			this.adapter.notifyDataSetInvalidated();
            this.controller.load(true);
		}
		if(view == this.onDemandButton) {
			this.onDemandButton.setTextColor(0xff007aff);
			this.pushButton.setTextColor(Color.BLACK);
			this.onDemandButton.setId(1);
			this.pushButton.setId(0);			
			this.adapter.notifyDataSetInvalidated();
            this.controller.load(false);
		}
	}


	/* (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so the button still gets its click.
		return false;
	}
	
	
	/**
	 * These three helpers post to the UI thread so worker threads such as PushStateThread can call
	 * them. RefreshAdapterTask, ShowMessageDialogTask and DismissDialogTask each receive this
	 * screen.
	 */
	protected final void refreshOnUiThread() {
		this.runOnUiThread(new RefreshAdapterTask(this));
	}
	
	public final void showMessage(String text) {
		this.runOnUiThread(new ShowMessageDialogTask(this,text));
	}
	
	public final void clearList() {
		this.runOnUiThread(new DismissDialogTask(this));
	}

}
