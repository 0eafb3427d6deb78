/*
 * Handles clicks on the configuration form. The menu button opens the options menu, the back
 * button dismisses the form through its stack, and the save button writes every check box to the
 * midlet as "1" or "0". When a network is connected and push is enabled, the save button also
 * sends the same values to the push service. Long presses on the icon show device information, and
 * long presses on other views act as clicks. createHandler lazily builds the ConfigMessageHandler
 * that reads pendingTarget.
 */
package com.valrenix.form;

import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.valrenix.base.FormWorker;
import com.valrenix.main.Midlet;
import com.valrenix.main.device.DeviceInfo;
import com.valrenix.push.PushApi;
import com.valrenix.wifi.WifiStatusReporter;

public final class ConfigClickHandler extends FormWorker {

	private Handler handler2 = null;

	final ConfigForm configForm;
	/**
	 * Read by ConfigMessageHandler and passed to showMessage when a message whose what is below -1
	 * arrives.
	 */
	String pendingTarget;

	ConfigClickHandler( ConfigForm form ) {
		super( form );
		this.configForm = form;
	}

	// Lazy initialization of handler
	@Override
	protected final void createHandler() {
		// Builds the ConfigMessageHandler only on the first call, so repeated calls keep the same
		// instance.
		if( handler2 == null )
			handler2 = new ConfigMessageHandler( this );
	}

	/**
	 * Dispatches by view identity, so only the three buttons held by configForm react, and any
	 * other view is ignored.
	 */
	public final void onClick(View view) {
		if( view == configForm.menuButton )
			configForm.openOptionsMenu();

		else if( view == configForm.backButton ) {
			configForm.stack.onDismiss( configForm );
		}

		else if( view == configForm.saveButton ) {

			final int selectedLanguage = configForm.languageSpinner.getSelectedItemPosition();
			final int selectedGradient = configForm.gradientSpinner.getSelectedItemPosition();

			String values = new String();

			// Each check box becomes 1 or 0; the ints go to PushApi, and their string forms go to
			// the midlet setters.
			final int locationState = configForm.locationCheckBox.isChecked() ? 1 : 0;
			final int positionState = configForm.positionCheckBox.isChecked() ? 1 : 0;
			final int mobileDataState = configForm.mobileDataCheckBox.isChecked() ? 1 : 0;
			final int notifyState = configForm.notifyCheckBox.isChecked() ? 1 : 0;
			final int notify0pState = configForm.notify0pCheckBox.isChecked() ? 1 : 0;
			final int notify3pState = configForm.notify3pCheckBox.isChecked() ? 1 : 0;
			final int campaignState = configForm.campaignCheckBox.isChecked() ? 1 : 0;
			final int campaign0pState = configForm.campaign0pCheckBox.isChecked() ? 1 : 0;
			final int campaign3pState = configForm.campaign3pCheckBox.isChecked() ? 1 : 0;
			final int notifyServiceState = configForm.notifyServiceCheckBox.isChecked() ? 1 : 0;
			final int notifySilentState = configForm.notifySilentCheckBox.isChecked() ? 1 : 0;

			configForm.midlet.setLocation(Integer.toString(locationState));
			configForm.midlet.setPosition(Integer.toString(positionState));
			configForm.midlet.setMobileData(Integer.toString(mobileDataState));
			configForm.midlet.setNotify(Integer.toString(notifyState));
			configForm.midlet.setNotify0p(Integer.toString(notify0pState));
			configForm.midlet.setNotify3p(Integer.toString(notify3pState));
			configForm.midlet.setCampaign(Integer.toString(campaignState));
			configForm.midlet.setCampaign0p(Integer.toString(campaign0pState));
			configForm.midlet.setCampaign3p(Integer.toString(campaign3pState));
			configForm.midlet.setNotifyService(Integer.toString(notifyServiceState));
			configForm.midlet.setNotifySilent(Integer.toString(notifySilentState));

			// Settings are stored on the midlet even when offline; the push service receives them
			// only when all three conditions hold, and the arguments must stay in the same order
			// as the check boxes.
			if( new WifiStatusReporter( configForm ).isAnyNetworkConnected() && Midlet.isPushEnabled &&
					PushApi.isEnabled(configForm.getApplicationContext()) ) {

				// apply the new settings to the push service
				PushApi.applySettings(configForm.getApplicationContext(), locationState, positionState, mobileDataState, notifyState, notify0pState, notify3pState,
						campaignState, campaign0pState, campaign3pState, notifyServiceState, notifySilentState);
			}
		}
	}

	/**
	 * Any view other than the icon button falls through to onClick, so a long press on a button
	 * performs that button's click action.
	 */
	public final void handleLongClick(View view) {
		if( view == configForm.iconButton )
				// long press on the icon shows device information
				configForm.showDialog( DefaultConfig.aboutTitle, (new DeviceInfo()).buildDeviceSummary( configForm ) );

		else onClick(view);
	}

	public final void onItemPicked() {
		if( configForm.itemList instanceof ListView ) {}
	}
}
