/*
 * Drives a Wi-Fi screen that mirrors the current connection and two configured networks. Each
 * constructor has the WirelessController create its handler; onCreate binds views and routes their
 * clicks to the form's listener; onStart registers the controller's listener with the
 * WifiController, starts the controller's tasks with a snapshot of the connection and ticks the
 * checkbox of the matching configured network, while onStop removes that listener. onResume and
 * onNewIntent set the banner status from connectivity, menu items copy the save and back buttons
 * and forward to the same listener, and any touch or key input clears the title bar's subtitle.
 */
package com.valrenix.form;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valrenix.allview.selfcare.R;
import com.valrenix.base.FormWorker;
import com.valrenix.base.FormEventListener;
import com.valrenix.base.StringResources;
import com.valrenix.base.FormStack;
import com.valrenix.comm.TransferStats;
import com.valrenix.form.view.AppBanner;
import com.valrenix.form.view.AppLayout;
import com.valrenix.main.Midlet;
import com.valrenix.text.arabic.BidiReorder;
import com.valrenix.wifi.NetworkSnapshot;
import com.valrenix.wifi.NetworkStatusReporter;
import com.valrenix.wifi.WifiController;
import com.valrenix.wifi.WifiDetails;
import com.valrenix.wifi.WifiStatusReporter;

import java.util.Hashtable;
import java.util.Objects;

/**
 * Wireless configuration screen.
 */
public class WirelessForm extends AppForm {
  /**
   * Connection detail views bound in onCreate; for the "ol" and "ar" languages they get the
   * typeface loaded from the arial.ttf asset.
   */
  TextView stateText;  
  TextView statusText; 
  TextView ssidText; 
  TextView levelText; 
  TextView speedText; 
  TextView downText; 
  TextView upText; 
  TextView macText; 
  TextView ipText;
  private ListView listView;  
  LinearLayout titleBar; 
  private TextView label;
  private TextView banner;
  private Typeface typeface;
  private ImageView loadingImage;
  /**
   * Buttons and checkboxes all report to the form's listener; the two network checkboxes are also
   * set by onStart and onStop.
   */
  Button backButton, saveButton, menuButton;
  CheckBox wifiCheck, wifiOpenCheck, wifiClosedCheck;
  public WirelessForm() {
    super();
    onCancelRequest();
  }
  public WirelessForm(final Midlet midlet) {
    super(midlet);
    onCancelRequest();
  }
  public WirelessForm(final Midlet midlet, final FormStack backstack) {
    super(midlet,backstack);
    onCancelRequest();
  }
  public WirelessForm(final Midlet midlet, final Hashtable parameters) {
    super(midlet,parameters);
    onCancelRequest();
  }  
  /**
   * Runs from every constructor; the cast needs the controller to be a WirelessController, which
   * createController yields when none is set yet.
   */
  private void onCancelRequest() {
    ((WirelessController)controller).createHandler();
  }
  @Override
  public final void onReload() {
  }
  @Override
  public final void onInterrupt() {
  }
  @Override
  public final void setLabel(String stringId) {
    // For the "ol" and "ar" languages the text is reordered into visual order before it is shown.
    if("ol".equals(midlet.getLanguage())
    || "ar".equals(midlet.getLanguage()))
    {
      stringId = BidiReorder.toVisualOrder(stringId);
    }    
    // A null or empty string, or a label not yet bound by onCreate, leaves the current text as it
    // is.
    if(this.label != null && stringId != null && stringId.length() > 0) {
      this.label.setText(stringId);
    }
  }
  @Override
  public void setTitle(final int imageId) {
    // A negative id hides the loading image but keeps its last background; any other id becomes
    // the background and the image is shown, so setTitle(-1) is the hide call.
    if(this.loadingImage != null) {
      if(imageId >= 0) {
        this.loadingImage.setBackgroundResource(imageId);
      }
      this.loadingImage.setVisibility(imageId >= 0 ? View.VISIBLE : View.INVISIBLE);
    }
  }
  @Override
  public final void onNavigate() {
  }
  @Override
  public final String getTitleKey() {
    return DefaultWelcomeConfig.okLabel;
  }
  @Override
  public final String getSubtitleKey() {
    return DefaultWelcomeConfig.cancelLabel;
  } 
  @Override
  public final StringResources createPresenter(final Hashtable context) {
    // Returns the existing presenter when one is set and only otherwise builds a
    // DefaultWelcomeConfig from the context; the controller and listener factories follow the same
    // rule.
    return this.presenter == null ? new DefaultWelcomeConfig(context) : this.presenter;
  }
  @Override
  public final FormWorker createController() {
    return this.controller == null ? new WirelessController(this) : this.controller;
  }  
  @Override
  public final FormEventListener createListener() {
    // The listener wraps the result of createController, which is the current controller or, when
    // none is set, a new WirelessController.
    return this.listener == null ? new WirelessListener((WirelessController)this.createController()) : this.listener; 
  }
  @Override
  public void onDestroy() {
    super.onDestroy();
    // After the base teardown the controller's interrupter is started, the same call made when no
    // network is connected.
    if(controller != null) {
      controller.startInterrupter();
    }
  }
  /**
   * Initializes the current screen layout
   */
  @Override
  public void onCreate(final Bundle state) {
    super.onCreate(state);
    setContentView(R.layout.wireless);
    // The list's item clicks and selections go to the same listener as the buttons and checkboxes.
    this.listView = this.getListView();
    this.listView.setOnItemClickListener(listener);
    this.listView.setOnItemSelectedListener(listener);
    this.titleBar = (LinearLayout)findViewById(R.id.wireless_titlebar);
    this.label = (TextView)findViewById(R.id.wireless_label);
    this.banner = (TextView)findViewById(R.id.wireless_labels);
    this.loadingImage = (ImageView)findViewById(R.id.wireless_loading);
    this.stateText = (TextView)findViewById(R.id.wireless_state_text);
    this.statusText = (TextView)findViewById(R.id.wireless_status_text);
    this.ssidText = (TextView)findViewById(R.id.wireless_ssid_text);
    this.levelText = (TextView)findViewById(R.id.wireless_level_text);
    this.speedText = (TextView)findViewById(R.id.wireless_speed_text);
    this.downText = (TextView)findViewById(R.id.wireless_down_text);
    this.upText = (TextView)findViewById(R.id.wireless_up_text);
    this.macText = (TextView)findViewById(R.id.wireless_mac_text);
    this.ipText = (TextView)findViewById(R.id.wireless_ip_text);
    this.backButton = (Button)this.findViewById(R.id.wireless_back);
    if(this.backButton != null)
    this.backButton.setOnClickListener(listener);
    this.saveButton = (Button)this.findViewById(R.id.wireless_save);
    if(this.saveButton != null)
      this.saveButton.setOnClickListener(listener);
    this.wifiCheck = (CheckBox)this.findViewById(R.id.wireless_wifi);
    if(this.wifiCheck != null)
      this.wifiCheck.setOnClickListener(listener);
    this.wifiOpenCheck = (CheckBox)this.findViewById(R.id.wireless_wifi_open);
    if(this.wifiOpenCheck != null)
      this.wifiOpenCheck.setOnClickListener(listener);
    this.wifiClosedCheck = (CheckBox)this.findViewById(R.id.wireless_wifi_closed);
    if(this.wifiClosedCheck != null)
      this.wifiClosedCheck.setOnClickListener(listener);
    this.menuButton = (Button)this.findViewById(R.id.menu_button);
    if(this.menuButton != null)
      this.menuButton.setOnClickListener(listener);
    // Only for "ol" or "ar" is the asset typeface loaded and applied; the banner and buttons keep
    // their default face.
    if("ol".equals(midlet.getLanguage())
    || "ar".equals(midlet.getLanguage()))
    {
      this.typeface = Typeface.createFromAsset(getAssets(),"arial.ttf");
      this.label.setTypeface(typeface);
      this.stateText.setTypeface(typeface);
      this.statusText.setTypeface(typeface);
      this.ssidText.setTypeface(typeface);
      this.levelText.setTypeface(typeface);
      this.speedText.setTypeface(typeface);
      this.downText.setTypeface(typeface);
      this.upText.setTypeface(typeface);
      this.macText.setTypeface(typeface);
      this.ipText.setTypeface(typeface);
    }
    this.backButton = (Button)findViewById(R.id.wireless_back);
    if(this.backButton != null)
    this.backButton.setOnClickListener(listener);
    this.saveButton = (Button)findViewById(R.id.wireless_save);
    if(this.saveButton != null)
      this.saveButton.setOnClickListener(listener);
  }
  /**
   * Called when the activity is visible to the user.
   */
  @Override
  public void onStart() {
    super.onStart();
    // Nothing is registered when the midlet has no WifiController or it reports itself
    // unavailable.
    final WifiController wifiHandler = this.midlet.getWifiController();
    if(wifiHandler != null && wifiHandler.isAvailable()) {
      ((WirelessController)controller).ensureListener();
      // The controller's listener is created if needed before it is registered; onStop removes
      // this same listener.
      wifiHandler.addListener(((WirelessController)controller).listener);
      final WifiDetails mainInfo = wifiHandler.getConnectionStatus();
      // With no connection status or a negative network id the method returns before starting
      // tasks, so the checkboxes keep their previous state.
      if(mainInfo == null || mainInfo.getNetworkId() < 0) {
        return;
      }
      // The controller then gets the BSSID, the hidden flag as text such as "true", the SSID,
      // network id, signal percent, link speed and two average HTTP rates from TransferStats.
      final NetworkSnapshot network = new NetworkSnapshot(Objects.requireNonNull(mainInfo));
      ((WirelessController)controller).startTasks(
        network.bssid,""+network.hiddenSsid,network.ssid,network.networkId,
        network.getSignalPercent(),network.getValidLinkSpeed(),
        TransferStats.getAverageRate("http",2),
        TransferStats.getAverageRate("http",3)
      );
      // marks which of the configured networks is the current one
      final String primarySSID = WifiDetails.normalizeSsid(WifiController.getPrimarySsid(),true);
      final String secondarySSID = WifiDetails.normalizeSsid(WifiController.getSecondarySsid(),true);
      final String currentSSID = WifiDetails.normalizeSsid(network.ssid,true);
      // All three SSIDs are normalized the same way, so each checkbox is ticked only when the
      // current SSID equals its configured one; a null current SSID clears both, and if both
      // configured SSIDs match, both are ticked.
      if(currentSSID != null && currentSSID.equals(primarySSID))
      this.wifiOpenCheck.setChecked(true);
      else this.wifiOpenCheck.setChecked(false);
      if(currentSSID != null && currentSSID.equals(secondarySSID))
      this.wifiClosedCheck.setChecked(true);
      else this.wifiClosedCheck.setChecked(false);
    }      
  }
  @Override
  public void onStop() {
    super.onStop();
    // This mirrors onStart, except that the listener is removed and no tasks start. The
    // checkboxes are still refreshed.
    final WifiController wifiHandler = this.midlet.getWifiController();
    if(wifiHandler != null && wifiHandler.isAvailable()) {
      // Unregisters the listener added in onStart; the status checks and checkbox refresh below
      // repeat onStart without starting tasks.
      wifiHandler.removeListener(((WirelessController)controller).listener);
      final WifiDetails mainInfo = wifiHandler.getConnectionStatus();
      if(mainInfo == null || mainInfo.getNetworkId() < 0) {
        return;
      }
      final NetworkSnapshot network = new NetworkSnapshot(Objects.requireNonNull(mainInfo));
      final String primarySSID = WifiDetails.normalizeSsid(WifiController.getPrimarySsid(),true);
      final String secondarySSID = WifiDetails.normalizeSsid(WifiController.getSecondarySsid(),true);
      final String currentSSID = WifiDetails.normalizeSsid(network.ssid,true);
      if(currentSSID != null && currentSSID.equals(primarySSID))
      this.wifiOpenCheck.setChecked(true);
      else this.wifiOpenCheck.setChecked(false);
      if(currentSSID != null && currentSSID.equals(secondarySSID))
      this.wifiClosedCheck.setChecked(true);
      else this.wifiClosedCheck.setChecked(false);
    }
  }
  @Override
  public void onResume() {
    super.onResume();
    // Connectivity is shown only when the banner view is an AppBanner.
    if(this.banner instanceof AppBanner) {
      final AppBanner titleView = (AppBanner)this.banner;
      final WifiStatusReporter connectionHandler = new WifiStatusReporter(this);
      // With no network connected, status 1 is shown, the interrupter started and a loading image
      // that has a background hidden; otherwise status 0 is shown.
      if(!connectionHandler.isAnyNetworkConnected()) {
        controller.startInterrupter();
        titleView.setStatus(1);
        if(this.loadingImage.getBackground() != null) {
          setTitle(-1);
        }
      }
      else {
        titleView.setStatus(0);
      }
    }
  }
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    getMenuInflater().inflate(R.menu.wireless,menu);
    return true;
  }
  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    Drawable buttonIcons[] = null;
    for(int i = 0; i < menu.size(); i++) {
      final MenuItem item = menu.getItem(i);
      // Each menu item mirrors the title, visibility and enabled state of its button as they are
      // when the menu opens.
      if(item.getItemId() == R.id.menu_save) {
        item.setTitle(saveButton.getText());
        item.setVisible(this.saveButton.getVisibility() == View.VISIBLE);
        item.setEnabled(this.saveButton.isEnabled());
        // getCompoundDrawables returns the left, top, right and bottom drawables, so index 1
        // copies the button's top icon to the menu item.
        if((buttonIcons=saveButton.getCompoundDrawables()) != null &&
        buttonIcons.length > 1 && buttonIcons[1] != null) item.setIcon(buttonIcons[1]);
      }
      if(item.getItemId() == R.id.menu_back) {
        item.setTitle(backButton.getText());
        item.setVisible(this.backButton.getVisibility() == View.VISIBLE);
        item.setEnabled(this.backButton.isEnabled());
        if((buttonIcons=backButton.getCompoundDrawables()) != null &&
        buttonIcons.length > 1 && buttonIcons[1] != null) item.setIcon(buttonIcons[1]);
      }
    }
    for(int i = 0; i < menu.size(); i++) {
      final MenuItem item = menu.getItem(i);
      // Every item title, including ones not matched above, is wrapped in a span that colors all
      // of it white.
      final SpannableString s = new SpannableString(item.getTitle());
      s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s.length(), 0);
      item.setTitle(s);
    }
    return true;
  }
  @Override
  public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
    // Appending an empty string turns the title into a plain String, removing the white span
    // before the item is handled.
    item.setTitle(item.getTitle()+new String());
    return super.onMenuItemSelected(featureId, item);
  }
  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    // Menu choices are routed to the listener as clicks on the matching button, so menu and
    // buttons share one path; every item, known or not, is reported as handled.
    if(item.getItemId() == R.id.menu_back) {
      this.listener.onClick(backButton);
    }
    else if(item.getItemId() == R.id.menu_save) {
      this.listener.onClick(saveButton);
    }
    return true;
  }
  @Override
  public void onBackPressed() {
    // The back button's click is sent before the default back handling, which finishes the
    // activity.
    if(this.backButton != null) 
    this.listener.onClick(backButton);
    super.onBackPressed();
  }
  @Override
  public void onConfigurationChanged(final Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    midlet.localizeConfiguration(newConfig);
    // After the midlet localizes the new configuration, layout binding, listener registration and
    // the connectivity check are re-run; onStart runs again, so the controller's listener is added
    // once more.
    onCreate(null);
    onStart();
    onResume();
  }
  @Override
  public void onNewIntent(final Intent intent) {
    super.onNewIntent(intent);
    if(this.banner instanceof AppBanner) {
      final AppBanner titleView = (AppBanner)this.banner;
      final WifiStatusReporter connectionHandler = new WifiStatusReporter(this);
      if(!connectionHandler.isAnyNetworkConnected()) {
        controller.startInterrupter();
        titleView.setStatus(1);
        // Unlike onResume, the loading image is hidden here based on its visibility rather than
        // its background.
        if(this.loadingImage.getVisibility() == View.VISIBLE) {
          setTitle(-1);
        }
      }
      else {
        titleView.setStatus(0);
      }
    }
    // When web service auto-start is on and the title bar is an AppLayout, its subtitle shows the
    // networker's unavailable text with a leading space, green when online and red otherwise.
    if(Midlet.autoStartWebService) {
      final Context context = this.getApplicationContext();
      final NetworkStatusReporter networker = new NetworkStatusReporter(context);
      if(this.titleBar instanceof AppLayout) {
        final boolean isOnline = networker.isOnline();
        final String unavailableText = " "+networker.getUnavailableText();
        ((AppLayout)this.titleBar).setSubtitle(unavailableText,isOnline ? Color.GREEN : Color.RED);
      }
    }
  }
  @Override
  public boolean dispatchTouchEvent(final MotionEvent event) {
    // The event is handled first, then the title bar subtitle is cleared, and the base result is
    // returned unchanged.
    boolean result = super.dispatchTouchEvent(event);
    if(this.titleBar != null)
      ((AppLayout)this.titleBar).setSubtitle(null);
    return result;
  }
  @Override
  public boolean dispatchKeyEvent(final KeyEvent event) {
    // As with touches, any key event clears the subtitle after normal dispatch.
    boolean result = super.dispatchKeyEvent(event);
    if(this.titleBar != null)
      ((AppLayout)this.titleBar).setSubtitle(null);
    return result;
  }
  @Override
  public String toString() {
    return "WirelessScreen";
  }
}
