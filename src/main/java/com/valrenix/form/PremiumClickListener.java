/*
 * Shows a premium SMS alert when the detail listing exists, has a description and a URL, is not
 * free and has no rating; otherwise the click does nothing.
 */
package com.valrenix.form;

import android.view.View;

final class PremiumClickListener implements View.OnClickListener {

	final DetailForm form;

	PremiumClickListener(DetailForm form) {
		this.form = form;
	}

	@Override
	public final void onClick(View view) {
		Listing listing = ((DetailConfig)form.presenter).getDetail();
		if( listing != null && listing.getDescription() != null && listing.hasUrl() && !listing.isFree() && !listing.hasRating() )
			form.showAlertDialog("Premium SMS", "An SMS will be sent to payment gateway...");
	}
}
