/*
 * Main-thread handler that turns DetailController status codes into screen changes; every message
 * first clears the title bar subtitle. Codes -1, 0 and 1 drive the loading title and network
 * banner, and 1 may also schedule a delayed reload. Other codes of zero or less show the
 * controller's errorMessage. Code 2 fills the detail views from the parsed listing; 3 reveals the
 * share buttons; 4 refreshes the gallery; 5 starts payment; 6 and 7 set the pay state. Code 8
 * reaches the listing lookup but no further branch.
 */
package com.valrenix.form;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.valrenix.allview.selfcare.R;
import com.valrenix.form.view.AppBanner;
import com.valrenix.form.view.AppLayout;
import com.valrenix.main.Midlet;
import com.valrenix.text.arabic.BidiReorder;
import com.valrenix.wifi.WifiStatusReporter;

import java.util.Timer;

final class UiHandler extends Handler {

    final DetailController owner;

    @Override
    public final void handleMessage(Message message) {
        if ((this.owner.owner.titleBar instanceof AppLayout)) {
            ((AppLayout) this.owner.owner.titleBar).setSubtitle("");
        }
        if (message.what == -1) {
            this.owner.owner.setTitle(-1);
            // Only the args -1 message from sendMessage resets the banner; sendStatus(-1) arrives
            // with args 0 and leaves it as is.
            if ((message.arg1 == -1) && (message.arg2 == -1)
                    && (this.owner.owner.bannerView instanceof AppBanner)) {
                ((AppBanner) this.owner.owner.bannerView).setStatus(0);
            }
        } else if (message.what == 0) {
            this.owner.owner.setTitle(R.drawable.loading);
        } else if (message.what == 1) {
            this.owner.owner.setTitle(R.drawable.loadings);
            // The asset id comes from shared storage, not from the message, so a retry loads
            // whichever asset is stored when it fires.
            String assetId = (String) this.owner.owner.midlet.getStorage().get(DetailConfig.keyId);
            boolean hasNetwork = new WifiStatusReporter(this.owner.owner.getApplicationContext()).isAnyNetworkConnected();
            if ((hasNetwork) && (assetId != null)) {
                // A counted failure is retried, ten times at most; the end-of-run signal (args -1) is not.
                if ((assetId.length() > 0) && (message.arg1 >= 0) && (message.arg1 < 10)) {
                    // Each retry makes a new Timer whose task fires once after one second and
                    // calls loadAssetDetails, which interrupts any running worker and starts a
                    // fresh task tree.
                    new Timer().schedule(new DelayedLoadTask(this, assetId), 1000L);
                }
            }
            if ((this.owner.owner.bannerView instanceof AppBanner)) {
                AppBanner banner = (AppBanner) this.owner.owner.bannerView;
                // The banner gets 2 when a network is connected and 1 when none is.
                banner.setStatus(hasNetwork ? 2 : 1);
            }
        } else if (message.what <= 0) {
            // Reached for codes below -1, such as the -2, -3 and -4 the parsers send after storing
            // errorMessage.
            this.owner.owner.showMessage(this.owner.errorMessage, true);
        } else if (message.what > 1) {
            Listing detail = ((DetailConfig) this.owner.owner.presenter).getDetail();
            ((DetailConfig) this.owner.owner.presenter).getSubtitle();
            if (message.what == 2) {
                // Each storage value is read as a StoreItem; an item whose name equals the
                // listing's image url supplies the listing's query, and with several matches the
                // last one wins.
                Object[] categoryObjects = this.owner.owner.midlet.getStorage().values();
                int index = 0;
                for (; (categoryObjects != null) && (index < categoryObjects.length); index++) {
                    StoreItem item = (StoreItem) categoryObjects[index];
                    if ((item != null) && (item.getName().equals(detail.getImageUrl()))) {
                        detail.setQuery(item.getDescription());
                    }
                }
                String firstTabText = new String();
                // Arabic and the "ol" language code get every field reordered to visual order,
                // while other languages get trimmed text; firstTabText carries the body text to
                // showContent either way.
                if (("ol".equals(this.owner.owner.midlet.getLanguage()))
                        || ("ar".equals(this.owner.owner.midlet.getLanguage()))) {
                    this.owner.owner.setLabel(BidiReorder.toVisualOrder(detail.getDescription()));
                    this.owner.owner.nameView.setText(BidiReorder.toVisualOrder(detail.getDescription()));
                    this.owner.owner.authorView.setText(BidiReorder.toVisualOrder(detail.getAddress()));
                    this.owner.owner.categoryView.setText(BidiReorder.toVisualOrder(detail.getEmail()));
                    this.owner.owner.priceView.setText(BidiReorder.toVisualOrder(detail.getPriceText()));
                    this.owner.owner.descrView.setText(BidiReorder.toVisualOrder(detail.getLabel()));
                    this.owner.owner.descriptText.setText(BidiReorder.toVisualOrder(detail.getDetail()));
                    firstTabText = BidiReorder.toVisualOrder(detail.getDetail());
                } else {
                    this.owner.owner.setLabel(detail.getDescription().trim());
                    this.owner.owner.nameView.setText(detail.getDescription().trim());
                    this.owner.owner.authorView.setText(detail.getAddress().trim());
                    this.owner.owner.categoryView.setText(detail.getEmail().trim());
                    this.owner.owner.priceView.setText(detail.getPriceText().trim());
                    this.owner.owner.descrView.setText(detail.getLabel().trim());
                    this.owner.owner.descriptText.setText(detail.getDetail().trim());
                    firstTabText = detail.getDetail().trim();
                }
                // Label priority: an audio extra gives play, a Play Store link in url or notes
                // gives download, notes without a url give view, and anything else gives download.
                if (this.owner.owner.downButton != null) {
                    if (Midlet.isAudioObject((Object) detail.getExtra())) {
                        this.owner.owner.downButton.setText(DetailConfig.playLabel);
                    } else if ((Midlet.isPlayStoreUrl(detail.getUrl()))
                            || (Midlet.isPlayStoreUrl(detail.getNotes()))) {
                        this.owner.owner.downButton.setText(DetailConfig.downloadLabel);
                    } else if ((detail.hasNotes()) && (!detail.hasUrl())) {
                        this.owner.owner.downButton.setText(DetailConfig.viewLabel);
                    } else {
                        this.owner.owner.downButton.setText(DetailConfig.downloadLabel);
                    }
                }
                // getDistance indexes ratingImages directly, so it must stay within that array's
                // bounds.
                Drawable ratingImage = this.owner.owner.ratingImages[detail.getDistance()].getBackground();
                this.owner.owner.rateView.setBackgroundDrawable(ratingImage);
                // The first flag is true when the listing has a url or notes.
                this.owner.owner.setPayState((detail.hasUrl()) || (detail.hasNotes()), detail.isFree(), detail.hasRating());
                this.owner.owner.showContent(detail.isFlagged(), firstTabText);
                this.owner.owner.closeOptionsMenu();
                this.owner.owner.openOptionsMenu();
            } else if (message.what == 3) {
                this.owner.owner.facebookButton.setVisibility(View.VISIBLE);
                this.owner.owner.twitterButton.setVisibility(View.VISIBLE);
                this.owner.owner.showItemIcon();
                this.owner.owner.onCancelRequest();
            } else if (message.what == 4) {
                ((BaseAdapter) this.owner.owner.gallery.getAdapter()).notifyDataSetChanged();
            } else if (message.what == 5) {
                this.owner.owner.startPayment();
            } else if (message.what == 6) {
                // Codes 6 and 7 differ only in the third flag, true for a zero status and false
                // for a positive one.
                this.owner.owner.setPayState(true, false, true);
            } else if (message.what == 7) {
                this.owner.owner.setPayState(true, false, false);
            }
        }
    }

    UiHandler(DetailController owner) {
        this.owner = owner;
    }
}
