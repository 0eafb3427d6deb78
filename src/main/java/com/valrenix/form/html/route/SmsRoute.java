package com.valrenix.form.html.route;

import android.content.Intent;
import android.net.Uri;

import com.valrenix.main.Midlet;

import java.net.URL;

/**
 * Opens a message to the link's "number" parameter with its "text".
 */
public final class SmsRoute {

	public static void sms(URL url) {
		Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Link.param(url, "number")));
		sms.putExtra("sms_body", Link.param(url, "text"));
		sms.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Midlet.getInstance().startActivity(sms);
	}
}
