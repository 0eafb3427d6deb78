/*
 * Dialog button listener that, for a shown listing with a description, runs a RequestHelper hash
 * check, calls setFree on the listing and refreshes the form's pay controls from three listing
 * flags.
 */
package com.valrenix.form;

import android.content.DialogInterface;

import com.valrenix.main.RequestHelper;

final class PayClickListener implements android.content.DialogInterface.OnClickListener {

    final DetailForm owner;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Listing listing = ((DetailConfig) this.owner.presenter).getDetail();
        if (listing != null) {
            if (listing.getDescription() != null) {
                owner.midlet.getSettings();
                RequestHelper.checkHash("PAY ID:2625", "0000000000000");
                listing.setFree();
                // The local names differ from the getters: setPayState receives hasUrl, isFree and
                // hasRating, in that order.
                boolean isFree = listing.hasUrl();
                boolean hasDescription = listing.isFree();
                boolean isFlagged = listing.hasRating();
                this.owner.setPayState(isFree, hasDescription, isFlagged);
            }
        }
    }

    PayClickListener(DetailForm owner) {
        this.owner = owner;
    }
}
