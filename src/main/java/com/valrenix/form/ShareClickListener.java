package com.valrenix.form;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.valrenix.net.FacebookActivityBlank;
import com.valrenix.net.TwitterActivityBlank;

/**
 * Dialog button listener that shares the shown listing: when it has a description, its message,
 * label, name and url go into a bundle that starts either the Facebook or the Twitter share
 * activity, as chosen at construction.
 */
final class ShareClickListener implements android.content.DialogInterface.OnClickListener {

    final DetailForm owner;
    private final boolean useFacebook;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Listing listing = ((DetailConfig) this.owner.presenter).getDetail();
        if (listing != null) {
            if (listing.getDescription() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("message", "I like " + listing.getAddress() + " - " + listing.getDescription());
                bundle.putString("descr", listing.getLabel());
                bundle.putString("name", listing.getDescription());
                bundle.putString("link", listing.getUrl());
                Intent intent = new Intent(owner,
                        useFacebook ? FacebookActivityBlank.class : TwitterActivityBlank.class);
                intent.putExtras(bundle);
                owner.startActivity(intent);
            }
        }
    }

    ShareClickListener(DetailForm owner, boolean useFacebook) {
        this.owner = owner;
        this.useFacebook = useFacebook;
    }
}
