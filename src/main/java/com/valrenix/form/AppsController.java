/*
 * Drives the apps form: it turns clicks into selections and starts background task groups that log
 * in and fetch list pages, app details and icons. It then parses the server replies into the
 * shared AppsModel. This class and the tasks share one PagerState, which ActionTask moves and
 * which AppListTask2 and parseAppList read and update. Results reach StatusHandler2 only as
 * integer codes, with any error text left in errorMessage for the handler to show.
 */
package com.valrenix.form;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.valrenix.base.FormWorker;
import com.valrenix.base.VersionInfo;
import com.valrenix.paging.PagerState;
import com.valrenix.scheduler.worker.TaskGroup;
import com.valrenix.scheduler.worker.TrackedThread;
import com.valrenix.text.TextUtils2;
import com.valrenix.text.Utf8String;
import com.valrenix.main.Midlet;
import com.valrenix.main.device.DeviceInfo;

public final class AppsController extends FormWorker
{
   private Handler     handler;
   /**
    * Text of the last failed reply, set just before -2 or -3 is posted so the handler can display
    * it.
    */
   String              errorMessage;
   protected PagerState pagerState = new PagerState();

   final AppsForm form;

   /**
    * The pager starts reset, with the default step and a zero total and page size, until a list
    * reply supplies real values.
    */
   AppsController(AppsForm form) {
      super(form);
      this.form = form;
      this.pagerState.reset();
      this.pagerState.setDefaultStep();
      this.pagerState.setTotalCount(0);
      this.pagerState.setPageSize(0);
   }

   @Override
   protected final void createHandler() {
      // Created only once; before this runs, sendHandlerMessage silently drops every code.
      if (this.handler == null) {
         this.handler = new StatusHandler2(this);
      }
   }

   public final void sendHandlerMessage(int what) {
      if (this.handler != null) {
         this.handler.sendEmptyMessage(what);
      }
   }

   public final void onClick(View view) {
      if (view == this.form.menuButton) {
         this.form.openOptionsMenu();
      } else if (view == this.form.updateButton) {
         // Needs a selected row and a non-empty list; the selection is copied into the model
         // before the updatable check.
         int position = this.form.listener.getSelectedPosition();
         if (position >= 0 && this.form.listView.getAdapter().getCount() > 0) {
            String appId = ((AppsModel) this.form.presenter).getTitle(position);
            String name = ((AppsModel) this.form.presenter).getSubtitle(position);
            Object data = ((AppsModel) this.form.presenter).getData(position);
            ((AppsModel) this.form.presenter).setSelectedTitle(appId);
            ((AppsModel) this.form.presenter).setSelectedSubtitle(name);
            ((AppsModel) this.form.presenter).setSelectedData(data);
            // An updatable entry starts the details request alongside a fallback login group; any
            // other entry only shows the no-update label.
            if (((AppsModel) this.form.presenter).isUpdatable(position)) {
               Thread loginThread = this.createFallbackLogin();
               Thread pushThread = this.createDelayedPush(109);
               this.form.midlet.getCode();
               DetailsTask detailsTask = new DetailsTask(this, appId);
               TaskGroup detailsGroup = new TaskGroup(new Thread[]{detailsTask}, true, false);
               TaskGroup loginGroup = new TaskGroup(new Thread[]{loginThread, pushThread}, true, false);
               this.startAttached(new TaskGroup(new Thread[]{detailsGroup, loginGroup}, false, false));
            } else {
               this.form.showMessage(AppsModel.noUpdateLabel, false);
            }
         }
      } else if (view == this.form.backButton) {
         this.form.stack.onDismiss(this.form);
      }
   }

   public final void handleLongClick(View view) {
      this.onClick(view);
   }

   public final void handleItemClick(AdapterView view, int position) {
      // For 10 apps plus the footer the adapter count is 11, so a tap on position 10 requests the
      // next page with action 1.
      if (view == this.form.listView && position >= 0) {
         // The last row is the "more" footer while further pages exist
         if (position + 1 == this.form.listView.getAdapter().getCount() && !this.pagerState.isEnd()) {
            ((AppsController) this.form.controller).loadPage(1);
         } else {
            // Any other row is saved to the midlet's storage under the AppsModel keys, with icon
            // and entry saved only when present, and then the form is dismissed.
            String appId = ((AppsModel) this.form.presenter).getTitle(position);
            String name = ((AppsModel) this.form.presenter).getSubtitle(position);
            Object data = ((AppsModel) this.form.presenter).getData(position);
            AppEntry entry = ((AppsModel) this.form.presenter).getItem(position);
            ((AppsModel) this.form.presenter).setSelectedTitle(appId);
            ((AppsModel) this.form.presenter).setSelectedSubtitle(name);
            ((AppsModel) this.form.presenter).setSelectedData(data);
            this.form.midlet.getStorage().put(AppsModel.keyId, appId);
            this.form.midlet.getStorage().put(AppsModel.keyName, name);
            if (data != null) {
               this.form.midlet.getStorage().put(AppsModel.keyIcon, data);
            }

            if (entry != null) {
               this.form.midlet.getStorage().put(AppsModel.keyItem, entry);
            }

            this.form.stack.onDismiss(this.form);
         }
      }
   }

   public final void handleItemLongClick(AdapterView view, int position) {
      this.handleItemClick(view, position);
   }

   /**
    * Returns null without starting anything while a group is already running. The list task reads
    * the range that ActionTask moves, and the icon task walks the items the list task adds, so the
    * three tasks are listed in that order.
    */
   public final Thread loadPage(int action) {
      TaskGroup group;
      if (this.isRunning()) {
         group = null;
      } else {
         ActionTask actionTask = new ActionTask(this, action);
         Thread loginThread = this.createFallbackLogin();
         Thread pushThread = this.createDelayedPush(109);
         this.form.midlet.getCode();
         AppListTask2 listTask = new AppListTask2(this);
         this.form.midlet.getCode();
         ImageBatchTask imageTask = new ImageBatchTask(this);
         TaskGroup loadGroup = new TaskGroup(new Thread[]{actionTask, listTask, imageTask}, true, false);
         TaskGroup loginGroup = new TaskGroup(new Thread[]{loginThread, pushThread}, true, false);
         group = new TaskGroup(new Thread[]{loadGroup, loginGroup}, false, false);
         this.startAttached(group);
      }

      return group;
   }

   /**
    * Prefers the controller of a WelcomeForm found on the form stack, otherwise uses this form's
    * own; returns null when neither exists.
    */
   private Thread createFallbackLogin() {
      WelcomeForm welcomeForm = (WelcomeForm) this.form.stack.findForm(WelcomeForm.class);
      FormWorker worker = this.form.getController();
      if (welcomeForm != null) {
         worker = welcomeForm.createController();
      }

      TrackedThread loginTask;
      if (worker != null) {
         String username = this.form.midlet.getUsername();
         String password = this.form.midlet.getPassword();
         loginTask = worker.findFallback(username, password, DeviceInfo.buildDeviceInfo(this.form.midlet));
      } else {
         loginTask = null;
      }

      return loginTask;
   }

   /**
    * Returns false for a null body or an error status; for an error status it first stores the
    * message and posts -2.
    */
   public final boolean parseAppList(byte[] data) {
      boolean parsed = false;
      if (data != null) {
         String text = new Utf8String(data).toString();
         VersionInfo status = new VersionInfo(TextUtils2.split(text, '|'));
         if (!status.isPending()) {
            this.errorMessage = status.getValueOrEmpty();
            this.sendHandlerMessage(-2);
         } else {
            // The first record carries the paging header, every following record one app
            String[] records = TextUtils2.splitByString(text, new char[]{'A', 'P', 'P', '|'});
            if (records != null && records.length > 0) {
               // Header fields 3 and 4 feed the total count and the page size, and are used only
               // when the header has at least five fields.
               String[] header = TextUtils2.split(records[0], '|');
               if (header != null && header.length > 4) {
                  this.pagerState.setTotalCountText(header[3]);
                  this.pagerState.setPageSizeText(header[4]);
               }
            }

            // A start page replaces the list, while forward pages append and backward pages insert
            // at the front, each capped at currentRange.
            if (this.pagerState.isStart()) {
               ((AppsModel) this.form.presenter).clearItems();
            }

            if (records != null && records.length > 0) {
               int appended = 0;
               int inserted = 0;

               for (int i = 1; i < records.length; i++) {
                  StoreItem item = new StoreItem(TextUtils2.split(records[i], '|'));
                  // For a backward page with a range of 10 and 12 records, records 1 to 10 go to
                  // indices 0 to 9 in order, and the remaining records are dropped.
                  if (this.pagerState.isStart()) {
                     ((AppsModel) this.form.presenter).addItem(item);
                  } else if (this.pagerState.isForward()) {
                     if (appended < this.pagerState.currentRange()) {
                        ((AppsModel) this.form.presenter).addItem(item);
                        appended++;
                     }
                  } else if (this.pagerState.isBackward() && inserted < this.pagerState.currentRange()) {
                     ((AppsModel) this.form.presenter).insertItem(item, inserted);
                     inserted++;
                  }
               }
            }

            this.sendHandlerMessage(2);
            parsed = true;
         }
      }

      return parsed;
   }

   /**
    * Returns false when the bytes are null or decoding throws, and a throw also clears the item's
    * image. Success posts 3 so the list redraws.
    */
   public final boolean applyIcon(byte[] data, Object target) {
      boolean applied;
      if (data == null) {
         applied = false;
      } else {
         try {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            ((StoreItem) target).setImage(bitmap);
         } catch (Exception e) {
            ((StoreItem) target).setImage((Object) null);
            return false;
         }

         this.sendHandlerMessage(3);
         applied = true;
      }

      return applied;
   }

   /**
    * On success, the reply becomes the current details, its URL becomes the selected detail, and a
    * download starts with a name built from description and extra, such as Game.apk for Game and
    * apk. An error status stores the message and posts -3.
    */
   public final boolean parseDetails(byte[] data) {
      boolean parsed = false;
      if (data != null) {
         String text = new Utf8String(data).toString();
         VersionInfo status = new VersionInfo(TextUtils2.split(text, '|'));
         if (!status.isPending()) {
            this.errorMessage = status.getValueOrEmpty();
            this.sendHandlerMessage(-3);
         } else {
            String[] fields = TextUtils2.split(text, '|');
            Listing listing = new Listing(fields);
            ((AppsModel) this.form.presenter).setCurrentDetails(listing);
            ((AppsModel) this.form.presenter).setSelectedDetail(listing.getUrl());
            if (this.form.midlet != null) {
               Midlet midlet = this.form.midlet;
               String fileName = listing.getDescription() + '.' + listing.getExtra();
               String url = listing.getUrl();
               String message = AppsModel.errorLabel;
               AppsForm currentForm = this.form;
               midlet.startDownload(fileName, url, message, false, AppsForm.class);
            }

            parsed = true;
         }
      }

      return parsed;
   }
}
