/*
 * Activity screen showing a list of apps with a title bar, a label, a loading indicator, a network
 * banner and update, back and menu buttons. onCreate inflates the layout and wires the buttons and
 * list events to one shared listener. onResume and onNewIntent check network state, and onResume
 * also empties the model and asks the AppsController to load again. Presenter, controller and
 * listener come from factory methods that reuse existing instances. Menu items are forwarded to
 * the listener as clicks on the matching buttons.
 */
package com.valrenix.form;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valrenix.allview.selfcare.R;
import com.valrenix.base.FormEventListener;
import com.valrenix.base.FormStack;
import com.valrenix.base.FormWorker;
import com.valrenix.base.StringResources;
import com.valrenix.form.view.AppBanner;
import com.valrenix.form.view.AppLayout;
import com.valrenix.main.Midlet;
import com.valrenix.wifi.NetworkStatusReporter;
import com.valrenix.wifi.WifiStatusReporter;

import java.util.Hashtable;

public class AppsForm extends AppForm
{
    /**
     * When the layout supplies an AppBanner, this view shows connection status.
     */
    private TextView labelsView;
    private TextView labelView;
    private ImageView loadingView;
    ListView listView;
    ViewGroup footerItem;
    Button updateButton;
    Button backButton;
    Button menuButton;
    /**
     * Holds six rating images; index 0 to 5 matches drawables rating0 to rating5.
     */
    ImageView[] ratingImages;
    private ImageView backgroundImage;
    private ViewGroup headerItem;
    /**
     * May be an AppLayout, whose subtitle shows network text and is cleared on any touch or key.
     */
    LinearLayout titleBar;
    
    public AppsForm(final Midlet midlet, final Hashtable hashtable) {
        super(midlet, hashtable);
        this.onCancelRequest();
    }
    
    public AppsForm(final Midlet midlet, final FormStack formStack) {
        super(midlet, formStack);
        this.onCancelRequest();
    }
    
    public AppsForm(final Midlet midlet) {
        super(midlet);
        this.onCancelRequest();
    }
    
    public AppsForm() {
        this.onCancelRequest();
    }
    
    /**
     * The cast needs controller to already hold an AppsController when the constructor body runs.
     */
    private void onCancelRequest() {
        ((AppsController)super.controller).createHandler();
    }
    
    @Override
    public final void setLabel(final String text) {
        // Null or empty text leaves the current label unchanged.
        if (this.labelView != null && text != null && text.length() > 0) {
            this.labelView.setText(text);
        }
    }
    
    @Override
    public void setTitle(final int backgroundResource) {
        if (this.loadingView != null) {
            if (backgroundResource >= 0) {
                this.loadingView.setBackgroundResource(backgroundResource);
            }
            this.loadingView.setVisibility((backgroundResource >= 0) ? 0 : 4);
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unlike the inherited onDestroy, this interrupts any non-null controller, running or not.
        if (super.controller != null) {
            super.controller.startInterrupter();
        }
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.apps);
        final LayoutInflater layoutInflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.headerItem = (ViewGroup)layoutInflater.inflate(R.layout.apps_item, null, false);
        this.footerItem = (ViewGroup)layoutInflater.inflate(R.layout.apps_item, null, false);
        this.listView = this.getListView();
        // The footer is added before setting the adapter and removed right after
        this.listView.addFooterView(this.footerItem, null, true);
        final AppsAdapter appsAdapter = new AppsAdapter(this);
        this.listView.setAdapter(new HeaderViewListAdapter(null, null, appsAdapter));
        // The adapter is kept in the list's tag, so onResume can fetch it and call
        // notifyDataSetChanged after clearing the model.
        this.listView.setTag(appsAdapter);
        this.listView.removeFooterView(this.footerItem);
        appsAdapter.notifyDataSetChanged();
        // One listener handles item clicks, selections and the three buttons.
        this.listView.setOnItemClickListener(super.listener);
        this.listView.setOnItemSelectedListener(super.listener);
        (this.backgroundImage = new ImageView(this.getApplicationContext())).setBackgroundResource(R.drawable.image);
        this.titleBar = (LinearLayout)this.findViewById(R.id.apps_titlebar);
        this.labelView = (TextView)this.findViewById(R.id.apps_label);
        this.labelsView = (TextView)this.findViewById(R.id.apps_labels);
        this.loadingView = (ImageView)this.findViewById(R.id.apps_loading);
        this.updateButton = (Button)this.findViewById(R.id.apps_update);
        if (this.updateButton != null) {
            this.updateButton.setOnClickListener(super.listener);
        }
        this.backButton = (Button)this.findViewById(R.id.apps_back);
        if (this.backButton != null) {
            this.backButton.setOnClickListener(super.listener);
        }
        this.menuButton = (Button)this.findViewById(R.id.menu_button);
        if (this.menuButton != null) {
            this.menuButton.setOnClickListener(super.listener);
        }
        // For these two language codes, the midlet's typeface is applied to the label and two
        // buttons.
        if ("ol".equals(super.midlet.getLanguage()) || "ar".equals(super.midlet.getLanguage())) {
            final Typeface typeface = super.midlet.loadTypeface();
            this.labelView.setTypeface(typeface);
            this.updateButton.setTypeface(typeface);
            this.backButton.setTypeface(typeface);
        }
        (this.ratingImages = new ImageView[6])[0] = new ImageView(this.getApplicationContext());
        this.ratingImages[0].setBackgroundResource(R.drawable.rating0);
        this.ratingImages[1] = new ImageView(this.getApplicationContext());
        this.ratingImages[1].setBackgroundResource(R.drawable.rating1);
        this.ratingImages[2] = new ImageView(this.getApplicationContext());
        this.ratingImages[2].setBackgroundResource(R.drawable.rating2);
        this.ratingImages[3] = new ImageView(this.getApplicationContext());
        this.ratingImages[3].setBackgroundResource(R.drawable.rating3);
        this.ratingImages[4] = new ImageView(this.getApplicationContext());
        this.ratingImages[4].setBackgroundResource(R.drawable.rating4);
        this.ratingImages[5] = new ImageView(this.getApplicationContext());
        this.ratingImages[5].setBackgroundResource(R.drawable.rating5);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Only an AppBanner shows connection status. With no network, the controller is
        // interrupted, status 1 is shown and the loading indicator is hidden if it has a
        // background; otherwise status 0 is shown.
        if (this.labelsView instanceof AppBanner) {
            final AppBanner appBanner = (AppBanner)this.labelsView;
            if (!new WifiStatusReporter(this).isAnyNetworkConnected()) {
                super.controller.startInterrupter();
                appBanner.setStatus(1);
                if (this.loadingView.getBackground() != null) {
                    this.setTitle(-1);
                }
            }
            else {
                appBanner.setStatus(0);
            }
        }
        // Old items are dropped and the list redrawn before a new load is requested with the
        // argument -10.
        if (((AppsModel)super.presenter).getItemCount() > 0) {
            ((AppsModel)super.presenter).clearItems();
            ((BaseAdapter)this.listView.getTag()).notifyDataSetChanged();
        }
        ((AppsController)super.controller).loadPage(-10);
    }
    
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        this.getMenuInflater().inflate(R.menu.apps, menu);
        return true;
    }
    
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        for (int i = 0; i < menu.size(); ++i) {
            final MenuItem item = menu.getItem(i);
            final SpannableString title = new SpannableString(item.getTitle());
            // -1 is the color int 0xFFFFFFFF, opaque white, applied across each item's whole
            // title.
            title.setSpan(new ForegroundColorSpan(-1), 0, title.length(), 0);
            item.setTitle(title);
        }
        return true;
    }
    
    @Override
    public boolean onMenuItemSelected(final int n, final MenuItem menuItem) {
        // Concatenating an empty string turns the title into a plain String with the same text,
        // which drops the color span set in onPrepareOptionsMenu.
        menuItem.setTitle(menuItem.getTitle() + new String());
        return super.onMenuItemSelected(n, menuItem);
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // Menu choices reuse the button handling by passing the button as the clicked view. Every
        // item, matched or not, is reported as handled.
        if (menuItem.getItemId() == R.id.menu_update) {
            super.listener.onClick(this.updateButton);
        }
        else if (menuItem.getItemId() == R.id.menu_back) {
            super.listener.onClick(this.backButton);
        }
        return true;
    }
    
    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        super.midlet.localizeConfiguration(configuration);
        // Rebuild the screen for the new configuration
        this.onCreate(null);
        // onCreate re-inflates the layout and rebinds the views, and onResume then reloads the
        // list.
        this.onStart();
        this.onResume();
    }
    
    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        if (this.labelsView instanceof AppBanner) {
            final AppBanner appBanner = (AppBanner)this.labelsView;
            if (!new WifiStatusReporter(this).isAnyNetworkConnected()) {
                super.controller.startInterrupter();
                appBanner.setStatus(1);
                // Unlike onResume, this hides the indicator only when it is currently VISIBLE (0).
                if (this.loadingView.getVisibility() == 0) {
                    this.setTitle(-1);
                }
            }
            else {
                appBanner.setStatus(0);
            }
        }
        // With auto start on, an AppLayout title bar gets the unavailable text with a leading
        // space. It is green (0xFF00FF00) when online and red (0xFFFF0000) otherwise.
        if (Midlet.autoStartWebService) {
            final Context applicationContext = this.getApplicationContext();
            final NetworkStatusReporter networkStatusReporter = new NetworkStatusReporter(applicationContext);
            if (this.titleBar instanceof AppLayout) {
                final boolean online = networkStatusReporter.isOnline();
                final String subtitle = " " + networkStatusReporter.getUnavailableText();
                ((AppLayout)this.titleBar).setSubtitle(subtitle, online ? -16711936 : -65536);
            }
        }
    }
    
    @Override
    public boolean dispatchTouchEvent(final MotionEvent motionEvent) {
        final boolean dispatched = super.dispatchTouchEvent(motionEvent);
        // Any touch, and likewise any key below, clears the subtitle after normal dispatch, so the
        // network note lasts only until the next interaction.
        if (this.titleBar != null) {
            ((AppLayout)this.titleBar).setSubtitle(null);
        }
        return dispatched;
    }
    
    @Override
    public boolean dispatchKeyEvent(final KeyEvent keyEvent) {
        final boolean dispatched = super.dispatchKeyEvent(keyEvent);
        if (this.titleBar != null) {
            ((AppLayout)this.titleBar).setSubtitle(null);
        }
        return dispatched;
    }
    
    @Override
    public final String getTitleKey() {
        // The AppsModel labels replace the base okLabel and cancelLabel keys.
        return AppsModel.updateLabel;
    }
    
    @Override
    public final String getSubtitleKey() {
        return AppsModel.backLabel;
    }
    
    @Override
    public final StringResources createPresenter(final Hashtable hashtable) {
        // Each factory returns the existing instance when one is set, so repeated calls reuse the
        // same presenter and controller.
        return (super.presenter == null) ? new AppsModel(hashtable) : super.presenter;
    }
    
    @Override
    public final FormWorker createController() {
        return (super.controller == null) ? new AppsController(this) : super.controller;
    }
    
    @Override
    public final FormEventListener createListener() {
        // The new listener wraps whatever createController returns, which is the existing
        // controller when one is already set.
        return (super.listener == null) ? new AppsListener((AppsController)this.createController()) : super.listener;
    }
    
    @Override
    public String toString() {
        return "AppsScreen";
    }
}
