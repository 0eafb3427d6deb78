/*
 * Controller for the detail form: it starts the worker trees that load an asset or run a purchase
 * step, parses their pipe-separated replies into the form's DetailConfig, and reports progress as
 * integer status codes to a UiHandler. Each start interrupts a running worker, then starts a root
 * group made of two groups: the request tasks, and a fallback-login task with a delayed push
 * thread. Parsers store errorMessage before sending a negative code so the handler can show it.
 * Button clicks route to the menu, playback or download, chat hand-off, closing, sharing or
 * buying.
 */
package com.valrenix.form;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.valrenix.base.FormWorker;
import com.valrenix.base.VersionInfo;
import com.valrenix.main.Midlet;
import com.valrenix.main.device.DeviceInfo;
import com.valrenix.scheduler.worker.TaskGroup;
import com.valrenix.scheduler.worker.TrackedThread;
import com.valrenix.text.Utf8String;
import com.valrenix.text.TextUtils2;

public final class DetailController extends FormWorker {

    /**
     * Last server error text; UiHandler shows it for the codes -2, -3 and -4 that the parsers
     * send.
     */
    String errorMessage = null;
    /**
     * Stamped on each status-1 message. UiHandler retries only while the stamp is below 10, so
     * messages 1 to 9 trigger a reload and later ones do not; the counter is never reset, so the
     * limit spans this controller's whole life, not one asset.
     */
    private int messageSeq = 0;
    final DetailForm owner;
    /**
     * Stays null until createHandler runs; until then every status sent here is dropped.
     */
    private Handler handler3;

    public DetailController(DetailForm owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    protected final void createHandler() {
        // Created once; later calls keep the same handler and its queued messages.
        if (handler3 == null) {
            handler3 = new UiHandler(this);
        }
    }

    public final void sendStatus(int status) {
        // Only status 1 carries the sequence number, copied into both args; every other code goes
        // out as an empty message whose args are 0.
        if (status == 1) {
            if (handler3 != null) {
                Message message = handler3.obtainMessage(status);
                message.arg1 = ++messageSeq;
                message.arg2 = message.arg1;
                handler3.sendMessage(message);
            }
        } else if (handler3 != null) {
            handler3.sendEmptyMessage(status);
        }
    }

    /**
     * Args of -1 mark this as the end-of-run signal: UiHandler then resets the banner for code -1
     * and never schedules a retry for code 1.
     */
    public final void sendMessage(int status) {
        Message message = new Message();
        message.what = status;
        message.arg1 = -1;
        message.arg2 = -1;
        if (handler3 != null) {
            handler3.sendMessage(message);
        }
    }

    /**
     * Dispatches on which form view was clicked; a ViewGroup that matches none of the named
     * buttons starts the buy flow.
     */
    public final void onClick(View view) {
        if (view == owner.menuButton) {
            owner.openOptionsMenu();
        } else if (view == owner.downButton) {
            if (((DetailConfig) owner.presenter).getDetail() != null) {
                boolean isFree = ((DetailConfig) owner.presenter).getDetail().isFree();
                String description = ((DetailConfig) owner.presenter).getDetail().getDescription();
                String extra = ((DetailConfig) owner.presenter).getDetail().getExtra();
                String title = ((DetailConfig) owner.presenter).getDetail().getTitle();
                String summary = ((DetailConfig) owner.presenter).getSummary();
                String subtitle = ((DetailConfig) owner.presenter).getSubtitle();
                // A non-empty subtitle is tested as a YouTube link first; summary is tested only
                // when subtitle is empty, so a non-YouTube subtitle skips the summary check here.
                if ((subtitle != null) && (subtitle.length() > 0)) {
                    if (owner.midlet != null) {
                        if (Midlet.isYoutubeUrl(subtitle)) {
                            Midlet.openYoutube(owner, subtitle);
                            return;
                        }
                    }
                } else if ((summary != null) && (summary.length() > 0)) {
                    if (owner.midlet != null) {
                        if (Midlet.isYoutubeUrl(summary)) {
                            Midlet.openYoutube(owner, summary);
                            return;
                        }
                    }
                }
                // A non-empty summary wins next: Play Store links open in the store, anything else
                // as media. The file branch below runs only when summary is empty and description,
                // extra and subtitle are all present.
                if ((owner.midlet != null) && (summary != null) && (summary.length() > 0)) {
                    if (Midlet.isPlayStoreUrl(summary)) {
                        owner.midlet.openPlayUrl(summary);
                    } else {
                        owner.midlet.openMediaUrl(summary);
                    }
                } else if ((owner.midlet != null) && (description != null) && (extra != null) && (subtitle != null) && (subtitle.length() > 0)) {
                    // The subtitle's extension overrides extra. Example: description "Guide",
                    // extra "pdf" and a subtitle ending in ".rar" give the file name "Guide.rar"
                    // on the archive path.
                    String suffix = extra;
                    if (subtitle.endsWith(".zip")) {
                        suffix = "zip";
                    }
                    if (subtitle.endsWith(".rar")) {
                        suffix = "rar";
                    }
                    if (subtitle.endsWith(".tar")) {
                        suffix = "tar";
                    }
                    if (subtitle.endsWith(".gpl")) {
                        suffix = "gpl";
                    }
                    // A gpl link opens only when it is a Play Store url; otherwise the click does
                    // nothing.
                    if ("gpl".equals(suffix)) {
                        if (Midlet.isPlayStoreUrl(subtitle)) {
                            owner.midlet.openPlayUrl(subtitle);
                        }
                    } else {
                        // Archives use the plain url download; every other suffix goes through the
                        // download with mount and the content error label. Both leave full-screen
                        // mode and cancel the notification whose id is the listing title parsed as
                        // a number.
                        if ("zip".equals(suffix) || "rar".equals(suffix) || "tar".equals(suffix)) {
                            owner.midlet.startUrlDownload(description + '.' + suffix, subtitle, isFree, StoreForm2.class);
                            owner.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            owner.midlet.cancelNotification(TextUtils2.parseIntSafe(title));
                        } else {
                            owner.midlet.startDownloadWithMount(description + '.' + suffix, subtitle,
                                    DetailConfig.contentErrorLabel, false, isFree, StoreForm2.class);
                            owner.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            owner.midlet.cancelNotification(TextUtils2.parseIntSafe(title));
                        }
                    }
                }
            }
        } else if (view == owner.chatButton) {
            Listing detail = ((DetailConfig) owner.presenter).getDetail();
            if (detail != null) {
                // All four fields must be non-empty; otherwise the chat click does nothing.
                if ((detail.getDescription() != null) && (detail.getDescription().length() > 0)
                        && (detail.getLabel() != null) && (detail.getLabel().length() > 0)
                        && (detail.getCity() != null) && (detail.getCity().length() > 0)
                        && (detail.getTitle() != null) && (detail.getTitle().length() > 0)) {
                    // A missing tag is stored as a plain Object, so the icon key is always filled.
                    if (detail.getTag() != null) {
                        owner.midlet.getStorage().put(DetailConfig.msgIcon, detail.getTag());
                    } else {
                        owner.midlet.getStorage().put(DetailConfig.msgIcon, new Object());
                    }
                    // Id, text, date and sender start as empty strings, while title, subtitle,
                    // receiver and project come from the listing's description, label, city and
                    // title.
                    owner.midlet.getStorage().put(DetailConfig.msgId, new String());
                    owner.midlet.getStorage().put(DetailConfig.msgText, new String());
                    owner.midlet.getStorage().put(DetailConfig.msgDate, new String());
                    owner.midlet.getStorage().put(DetailConfig.msgTitle, detail.getDescription());
                    owner.midlet.getStorage().put(DetailConfig.msgSubtitle, detail.getLabel());
                    owner.midlet.getStorage().put(DetailConfig.msgSender, new String());
                    owner.midlet.getStorage().put(DetailConfig.msgReceiver, detail.getCity());
                    owner.midlet.getStorage().put(DetailConfig.msgProject, detail.getTitle());
                    // The web view is detached from its container before it is destroyed, then the
                    // form leaves the stack; the back button does the same.
                    owner.webContainer.removeAllViews();
                    if (owner.contentWebView != null) {
                        owner.contentWebView.destroy();
                    }
                    owner.stack.onDismiss(owner);
                }
            }
        } else if (view == owner.backButton) {
            owner.webContainer.removeAllViews();
            if (owner.contentWebView != null) {
                owner.contentWebView.destroy();
            }
            owner.stack.onDismiss(owner);
        } else if (view == owner.facebookButton) {
            owner.showConfirmDialog(DetailConfig.facebookLabel, DetailConfig.facebookPostLabel, true);
        } else if (view == owner.twitterButton) {
            owner.showConfirmDialog(DetailConfig.twitterLabel, DetailConfig.twitterPostLabel, false);
        } else if (view instanceof ViewGroup) {
            owner.isAscii(DetailConfig.paypalLoadingLabel);
            // The asset id is read from shared storage under keyId, the same key UiHandler uses
            // for its retries.
            String assetId = (String) owner.midlet.getStorage().get(DetailConfig.keyId);
            // The running worker is interrupted before the new tree is built, as in every start
            // method here.
            if (isRunning()) {
                interruptWorker();
            }
            TrackedThread interrupter = createFallbackLogin();
            Thread loaderThread = createDelayedPush(109);
            owner.midlet.getCode();
            // The buy flow's request group holds just this one pending task.
            BuyAppPendingTask pendingTask = new BuyAppPendingTask(this, assetId);
            TaskGroup primaryGroup = new TaskGroup(new Thread[]{pendingTask}, true, false);
            TaskGroup secondaryGroup = new TaskGroup(new Thread[]{interrupter, loaderThread}, true, false);
            TaskGroup rootGroup = new TaskGroup(new Thread[]{primaryGroup, secondaryGroup}, false, false);
            startAttached(rootGroup);
        }
    }

    public final void onViewClick(View view) {
        onClick(view);
    }


    /**
     * Four tasks work on the same asset id: details, a detail record, the asset images and an
     * image batch. The started root group is returned.
     */
    public final Thread loadAssetDetails(String assetId) {
        if (isRunning()) {
            interruptWorker();
        }
        TrackedThread interrupter = createFallbackLogin();
        Thread loaderThread = createDelayedPush(109);
        owner.midlet.getCode();
        AssetDetailTask detailTask = new AssetDetailTask(this, assetId);
        owner.midlet.getCode();
        DetailFetchTask fetchTask = new DetailFetchTask(this, assetId);
        owner.midlet.getCode();
        AssetImagesTask imagesTask = new AssetImagesTask(this, assetId);
        owner.midlet.getCode();
        ImageLoadBatchTask batchTask = new ImageLoadBatchTask(this, assetId);
        TaskGroup primaryGroup = new TaskGroup(new Thread[]{detailTask, fetchTask, imagesTask, batchTask}, true, false);
        TaskGroup secondaryGroup = new TaskGroup(new Thread[]{interrupter, loaderThread}, true, false);
        TaskGroup rootGroup = new TaskGroup(new Thread[]{primaryGroup, secondaryGroup}, false, false);
        startAttached(rootGroup);
        return rootGroup;
    }

    /**
     * Same tree as loadAssetDetails, but the request group holds one BuyAppResultTask carrying the
     * action type, target url and invoice.
     */
    public final Thread handleActionResult(int actionType, String targetUrl, String invoice) {
        if (isRunning()) {
            interruptWorker();
        }
        TrackedThread interrupter = createFallbackLogin();
        Thread loaderThread = createDelayedPush(109);
        owner.midlet.getCode();
        BuyAppResultTask resultTask = new BuyAppResultTask(this, actionType, targetUrl, invoice);
        TaskGroup primaryGroup = new TaskGroup(new Thread[]{resultTask}, true, false);
        TaskGroup secondaryGroup = new TaskGroup(new Thread[]{interrupter, loaderThread}, true, false);
        TaskGroup rootGroup = new TaskGroup(new Thread[]{primaryGroup, secondaryGroup}, false, false);
        startAttached(rootGroup);
        return rootGroup;
    }

    /**
     * Prefers the worker of a WelcomeForm found on the stack, else this form's own worker; returns
     * null when neither exists.
     */
    private TrackedThread createFallbackLogin() {
        WelcomeForm welcomeForm = (WelcomeForm) owner.stack.findForm(WelcomeForm.class);
        FormWorker worker = owner.getController();
        if (welcomeForm != null) {
            worker = welcomeForm.getController();
        }
        if (worker != null) {
            String username = owner.midlet.getUsername();
            String password = owner.midlet.getPassword();
            return worker.findFallback(username, password, DeviceInfo.buildDeviceInfo(owner.midlet));
        }
        return null;
    }

    /**
     * A reply that VersionInfo does not report as pending is an error: its text goes to
     * errorMessage and code -2 is sent. Otherwise the previous listing is released, a new Listing
     * built from the same fields replaces it, its url and notes become subtitle and summary, and
     * code 2 asks the handler to fill the views.
     */
    public final boolean handleAssetDetails(byte[] bytes) {
        boolean success = false;
        if (bytes != null) {
            Utf8String decoder = new Utf8String(bytes);
            String responseText = decoder.toString();
            String[] responseParts = TextUtils2.split(responseText, '|');
            VersionInfo version = new VersionInfo(responseParts);
            if (!version.isPending()) {
                String errorText = version.getValueOrEmpty();
                errorMessage = errorText;
                sendStatus(-2);
            } else {
                Listing existingDetail = ((DetailConfig) owner.presenter).getDetail();
                if (existingDetail != null) {
                    existingDetail.release();
                }
                String[] detailParts = TextUtils2.split(responseText, '|');
                Listing detail = new Listing(detailParts);
                ((DetailConfig) owner.presenter).setDetail(detail);
                ((DetailConfig) owner.presenter).setSubtitle(detail.getUrl());
                ((DetailConfig) owner.presenter).setSummary(detail.getNotes());
                sendStatus(2);
                success = true;
            }
        }
        return success;
    }

    /**
     * Any non-null bytes count as success; the image is set on the form before code 3 reveals the
     * share buttons.
     */
    public final boolean handleSaveResult(byte[] bytes) {
        boolean success;
        if (bytes == null) {
            success = false;
        } else {
            owner.setDetailImage(bytes);
            sendStatus(3);
            success = true;
        }
        return success;
    }

    /**
     * index picks the thumbnail slot; code 4 makes the handler refresh the gallery adapter.
     */
    public final boolean handleImageResult(byte[] bytes, int index) {
        boolean success;
        if (bytes == null) {
            success = false;
        } else {
            owner.setThumbnail(bytes, index);
            sendStatus(4);
            success = true;
        }
        return success;
    }

    /**
     * On an error reply code -3 is sent; an accepted reply returns true even when no items are
     * read, and sends no status code.
     */
    public final boolean parseAssetList(byte[] bytes) {
        boolean success = false;
        if (bytes != null) {
            Utf8String decoder = new Utf8String(bytes);
            String responseText = decoder.toString();
            String[] responseParts = TextUtils2.split(responseText, '|');
            VersionInfo version = new VersionInfo(responseParts);
            if (!version.isPending()) {
                String errorText = version.getValueOrEmpty();
                errorMessage = errorText;
                sendStatus(-3);
            } else {
                String[] parts = TextUtils2.split(responseText, '|');
                if ((parts != null) && (parts.length > 5)) {
                    // Field 5 holds the item count, capped at 10 and at the number of whole
                    // five-field rows after it. Example: 16 fields with count 3 give available (16
                    // - 6) / 5 = 2, so two items are read: ids from fields 6-7, names 8-9, links
                    // 10-11, images 12-13, texts 14-15.
                    int count = TextUtils2.parseIntSafe(parts[5]);
                    if (count > 10) {
                        count = 10;
                    }
                    int available = (parts.length - 6) / 5;
                    if (count > available) {
                        count = available;
                    }
                    if (count > 0) {
                        String[] descriptions = new String[count];
                        String[] descriptions2 = new String[count];
                        String[] descriptions3 = new String[count];
                        String[] descriptions4 = new String[count];
                        String[] descriptions5 = new String[count];
                        // Five columns of "count" values each follow the count field.
                        for (int i = 0; i < count; i++) {
                            descriptions[i] = parts[6 + i];
                            descriptions2[i] = parts[6 + count + i];
                            descriptions3[i] = parts[6 + (count * 2) + i];
                            descriptions4[i] = parts[6 + (count * 3) + i];
                            descriptions5[i] = parts[6 + (count * 4) + i];
                            ListingDetail item = new ListingDetail();
                            // Each item is attached to the current listing before its fields are
                            // filled; with no listing the items are built but kept nowhere.
                            Listing listing = ((DetailConfig) owner.presenter).getDetail();
                            if (listing != null) {
                                listing.addItem(item);
                            }
                            item.id = descriptions[i];
                            item.name = descriptions2[i];
                            item.link = descriptions3[i];
                            item.image = descriptions4[i];
                            // The fourth column fills both image and url.
                            item.url = descriptions4[i];
                            item.text = descriptions5[i];
                            item.assetTitle = (listing != null) ? listing.getTitle() : null;
                        }
                    }
                }
                success = true;
            }
        }
        return success;
    }

    /**
     * The sign of status picks the follow-up: negative stores field 3 as the title and sends 5,
     * zero sends 6, positive sends 7. Code 8 follows in every case; an error reply sends -4
     * instead.
     */
    public final boolean handleStatusResult(byte[] bytes, int status) {
        boolean success = false;
        if (bytes != null) {
            Utf8String decoder = new Utf8String(bytes);
            String responseText = decoder.toString();
            String[] responseParts = TextUtils2.split(responseText, '|');
            VersionInfo version = new VersionInfo(responseParts);
            if (!version.isPending()) {
                String errorText = version.getValueOrEmpty();
                errorMessage = errorText;
                sendStatus(-4);
            } else {
                String[] parts = TextUtils2.split(responseText, '|');
                if ((status < 0) && (parts != null) && (parts.length > 3)) {
                    ((DetailConfig) owner.presenter).setTitle(parts[3]);
                }
                if (status < 0) {
                    sendStatus(5);
                } else if (status == 0) {
                    sendStatus(6);
                } else if (status > 0) {
                    sendStatus(7);
                }
                sendStatus(8);
                success = true;
            }
        }
        return success;
    }
}
