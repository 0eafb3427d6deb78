/*
 * Handles taps on the splash screen. A tap on the logo or banner opens the link from the launch
 * extras in a viewing activity; when no link is given and the VIEW extra is 1, it opens
 * AppFormHtml with those extras instead. Either way the splash form then closes. Long clicks
 * behave the same as clicks, and createHandler installs a SplashHandler only once.
 */
package com.valrenix.form;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.valrenix.base.FormWorker;
import com.valrenix.form.html.AppFormHtml;

public final class SplashClickHandler extends FormWorker {
	final SplashForm form;

	public SplashClickHandler(SplashForm splashform) {
		super(splashform);
		form = splashform;
	}

	@Override
	protected final void createHandler() {
		if (handler == null)
			handler = new SplashHandler(this);
	}

	public final void onClick(View v) {
		Bundle bundle = form.listener.getIntentExtras();
		// Without extras there is nothing to open, and the form stays open.
		if (bundle == null || bundle.size() == 0)
			return;
		if (v == form.logoView || v == form.bannerView) {
			String s = bundle.getString(PageSizeSettings.keyLink);
			if (s != null && s.length() > 0) {
				Intent intent = new Intent("android.intent.action.VIEW");
				// 0x10000000 is FLAG_ACTIVITY_NEW_TASK, so the viewer starts in its own task.
				intent.setFlags(0x10000000);
				intent.setData(Uri.parse(s));
				form.startActivity(intent);
			} else if (bundle.getInt("VIEW", 0) == 1) {
				Intent intent1 = new Intent(form, AppFormHtml.class);
				intent1.putExtras(bundle);
				form.startActivity(intent1);
			}
			// Reached whenever the logo or banner was tapped, even if neither target was opened.
			form.finish();
		}
	}
	public final void handleLongClick(View v) {
		onClick(v);
	}

	private Handler handler;
	String url;
}
