package com.valrenix.push;

import android.content.Intent;

import com.valrenix.main.Midlet;
import com.valrenix.push.impl.NotificationSettings;
import com.valrenix.push.impl.PUSHCenterDelegate;
import com.valrenix.push.impl.PushAgent;
import com.valrenix.push.impl.PushCenter;

import java.util.Date;

/**
 * Delegate that hands campaign intents over to the running midlet, tagging
 * them with a fixed class and type, and copies the notification settings into
 * the midlet once the push center has initialized.
 */
final class CampaignPushDelegate extends PUSHCenterDelegate {
	/**
	 * Class put into every campaign intent under the "class" extra.
	 */
	private final Class targetClass;
	/**
	 * Type put into every campaign intent under the "type" extra.
	 */
	private final String type;
	/**
	 * Push center whose notification settings are read after initialization.
	 */
	private final PushCenter handlerOwner;

	/**
	 * Construct a new delegate object.
	 * 
	 * @param targetClass
	 *            the class to be applied to all campaign pushes.
	 * @param type
	 *            the type to be applied to all campaign pushes.
	 * @param owner
	 *            the push center whose settings are read on initialization.
	 */
	CampaignPushDelegate(final Class targetClass, final String type,
			final PushCenter owner) {
		super();
		this.targetClass = targetClass;
		this.type = type;
		this.handlerOwner = owner;
	}

	@Override
	public final boolean onDemandCampaign(final PushAgent handler) {
		System.out.println("STORE:::::" + PushApi.dateFormat.format(new Date()) + " "
				+ "onDemandCampaign: handler=" + (handler != null ? (Object) Integer.valueOf(handler.hashCode()) : "NULL"));
		if (null != handler && null != handler.getIntent()) {
			handler.getParams().setBackground();
			handler.getParams().setAlpha();
			if (!handler.isFlagKSet() && !handler.isFlagLSet()) {
				if (!handler.getIntent().hasExtra("view"))
					handler.clear();
				final Midlet midlet = Midlet.getInstance();

				// Hand the intent over to the running midlet
				midlet.setIntent(handler.getIntent());
				// Keep the class name and type within the intent itself
				handler.getIntent().putExtra("class", targetClass);
				handler.getIntent().putExtra("type", type);
			}
		}
		return false;
	}

	@Override
	public final boolean onPushReceived(final PushAgent handler) {
		System.out.println("STORE:::::" + PushApi.dateFormat.format(new Date()) + " "
				+ "onPushReceived: handler=" + (handler != null ? (Object) Integer.valueOf(handler.hashCode()) : "NULL"));
		// Reset the intent held by the running midlet
		Midlet.getInstance().setIntent((Intent) null);
		return false;
	}

	@Override
	public final void onError(final int error, final String e) {
		System.out.println("STORE:::::" + PushApi.dateFormat.format(new Date()) + " "
				+ "onError: error=" + e);
	}

	@Override
	public final void onInit(final int init) {
		System.out.println("STORE:::::" + PushApi.dateFormat.format(new Date()) + " "
				+ "onInit: init=" + init);
		if (init == 0) {
			// Copy the notification settings into the running midlet
			final NotificationSettings settings = handlerOwner.getNotificationSettings();

			final Midlet midlet = Midlet.getInstance();
			midlet.setLocationFlag(settings.isLocation() ? 1 : 0);
			midlet.setPositionFlag(settings.isPosition() ? 1 : 0);
			midlet.setMobileDataFlag(settings.isOperatorCampaign() ? 1 : 0);
			midlet.setNotifyFlag(settings.isNotification() ? 1 : 0);
			midlet.setNotify0pFlag(settings.isCampaign() ? 1 : 0);
			midlet.setNotify3pFlag(settings.isServiceNotification() ? 1 : 0);
			midlet.setNotifyServiceFlag(settings.isSilentNotification() ? 1 : 0);
			midlet.setNotifySilentFlag(settings.isThirdPartyNotification() ? 1 : 0);
			midlet.setCampaignFlag(settings.isOperatorNotification() ? 1 : 0);
			midlet.setCampaign0pFlag(settings.isMobileData() ? 1 : 0);
			midlet.setCampaign3pFlag(settings.isThirdPartyCampaign() ? 1 : 0);
		}
	}
}
