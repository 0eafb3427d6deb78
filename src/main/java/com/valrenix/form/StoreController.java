/*
 * Drives the store screen: it reacts to taps, starts the background tasks that download asset
 * lists and icons, parses their replies into ItemRepository, and reports progress to StoreHandler
 * as message codes. The codes are -2 for a server error whose text is in errorMessage; -1, 0 and 1
 * for title states and failures; 2 and 3 for the pending gallery; and 100 plus a category id for
 * that category's gallery. The task classes call handleAssetResponse, handleResponse, postProgress
 * and postStatus from their own threads, and the handler carries the results to the UI.
 */
package com.valrenix.form;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valrenix.base.FormWorker;
import com.valrenix.base.VersionInfo;
import com.valrenix.scheduler.worker.TaskGroup;
import com.valrenix.scheduler.worker.TrackedThread;
import com.valrenix.text.TextUtils2;
import com.valrenix.text.Utf8String;
import com.valrenix.gui.listview.LeftGallery;
import com.valrenix.main.device.DeviceInfo;

public final class StoreController extends FormWorker {
	final StoreForm form;

	public StoreController(StoreForm storeform) {
		super(storeform);
		form = storeform;
	}

	@Override
	protected final Handler getHandler() {
		return handler;
	}

	@Override
	protected final void createHandler() {
		if (handler == null) {
			handler = new StoreHandler(this);
		}
	}

	/**
	 * Code 1 counts a failure: each such call increments requestCounter and sends it as arg1 and
	 * arg2, which StoreHandler compares with 10 to limit retries. E.g. the third failure seen by
	 * this controller carries arg1 = 3. Any other code is sent with both args 0, and all messages
	 * are dropped until createHandler has run.
	 */
	public final void postProgress(int statCode) {
		if (statCode == 1) {
			if (handler != null) {
				Message message = handler.obtainMessage(statCode);
				int tmpRequestCounter = ++requestCounter;
				message.arg2 = tmpRequestCounter;
				message.arg1 = tmpRequestCounter;
				handler.sendMessage(message);
			}
			return;
		}
		if (handler != null) {
			handler.sendEmptyMessage(statCode);
		}
	}

	/**
	 * Both args are -1, which StoreHandler reads as an end-of-run signal: with -1 it resets the
	 * banner, and with 1 it shows the failure without retrying.
	 */
	public final void postStatus(int what) {
		Message message = new Message();
		message.what = what;
		message.arg1 = -1;
		message.arg2 = -1;
		if (handler != null) {
			handler.sendMessage(message);
		}
	}

	private void postObject(int what, Object obj) {
		Message message = new Message();
		message.what = what;
		message.obj = obj;
		if (handler != null) {
			handler.sendMessage(message);
		}
	}

	// message codes from 100 upward address the gallery of one category
    private void notifyCategoryUpdate(String categoryId) {
        // E.g. an id that parses to 7 posts 107. Because the code goes through postProgress, its
        // args are 0.
        postProgress(TextUtils2.parseIntSafe(categoryId) + 100);
    }

	public final void onClick(View view) {
        String[] strings;
		// The menu button opens the options menu; every other toolbar button, and any other
		// Button, leaves the store through the form stack.
		if (view == form.menuButton)
			form.openOptionsMenu();
        else if (view == form.searchButton)
            form.stack.onDismiss(form);
        else if (view == form.configButton)
            form.stack.onDismiss(form);
        else if (view == form.accountButton) {
            // Only the account button clears the stored intent before leaving.
            form.midlet.setIntent(null);
            form.stack.onDismiss(form);
        } else if (view == form.inboxButton)
            form.stack.onDismiss(form);
        else if (view == form.exitButton)
            form.stack.onDismiss(form);
		else if (view instanceof Button)
            form.stack.onDismiss(form);
		else if (view instanceof TextView) {
			CharSequence charsequence = ((TextView) view).getText();
			String obj = (String) view.getTag();
			if (obj != null) {
                strings = null;
				((ItemRepository) form.store).setFilter(obj);
                String[] strings1;
				if (ItemRepository.showMoreLabel.equals(charsequence)) {
					strings = ((ItemRepository) form.store)
							.getNamesByKey(obj, true);
					strings1 = ((ItemRepository) form.store)
							.getNamesByKey(obj, false);
				} else if (ItemRepository.showLessLabel.equals(charsequence)) {
					strings = ((ItemRepository) form.store)
							.getNamesForKey(obj, true);
					strings1 = ((ItemRepository) form.store).getNamesForKey(obj,
							false);
				} else
					strings1 = null;
				// Both arrays must be non-empty. Loading starts for the first array only, which
				// names the categories to fetch.
				if (strings != null && strings1 != null && strings.length > 0
						&& strings1.length > 0) {
					form.showGalleries(strings, strings1);
					startLoadingFor(strings);
				}
			}
		}
	}

	public final void handleLongClick(View v) {
		onClick(v);
	}

	/**
	 * In a LeftGallery, the tapped item is looked up by position, or by the gallery's category tag
	 * and position. Its name, image and code go to the repository and to midlet storage, and then
	 * the form is dismissed. In the ListView, a tap opens the row's category much as onClick does.
	 */
	public final void onItemPicked(AdapterView adapterview, View view, int i) {
		if (adapterview instanceof LeftGallery) {
			if (i >= 0) {

                StoreItem storeitem = ((ItemRepository) form.store).getItem(i);
				if (adapterview != null && adapterview.getTag() != null) {
					Object obj = adapterview.getTag();
                    String class_name = obj.toString();
					storeitem = ((ItemRepository) form.store).getItemByKey(
							class_name, i);
				}

                String listName = storeitem.getName();
                Object selected = storeitem.getImage();
                // The item's code is stored as the category name under keyId.
                String categoryName = storeitem.getCode();

                ((ItemRepository) form.store)
                        .setCategoryName(categoryName);
                ((ItemRepository) form.store).setListName(listName);
                ((ItemRepository) form.store).setSelected(selected);

                form.midlet.getStorage().put(ItemRepository.keyId, categoryName);
                form.midlet.getStorage().put(ItemRepository.keyName, listName);
                // keyIcon is not written when the item has no image.
                if(selected != null) {
                    form.midlet.getStorage().put(ItemRepository.keyIcon, selected);
                }

                if(storeitem != null) {
                    form.midlet.getStorage().put(ItemRepository.keyItem, storeitem);
                }

                form.stack.onDismiss(form);
			}
		} else if ((adapterview instanceof ListView)) {
			// ListView rows carry their StoreItem in the view tag.
			StoreItem storeitem1 = (StoreItem) view.getTag();
			String obj1;
			if (storeitem1 == null)
				obj1 = new String();
			else
				obj1 = storeitem1.detail.itemId;
			if (obj1 != null) {
                String[] strings;
                String[] strings1;
				((ItemRepository) form.store).setFilter(obj1);
				strings = ((ItemRepository) form.store).getNamesByKey(obj1, true);
				strings1 = ((ItemRepository) form.store).getNamesByKey(obj1, false);
				// When the repository has no name sets for the key, the row's own item id and
				// description form a one-entry set.
				if ((strings == null || strings1 == null) && storeitem1 != null) {
					strings = new String[1];
					strings1 = new String[1];
					strings[0] = storeitem1.detail.itemId;
					strings1[0] = storeitem1.getDescription();
				}
				if (strings != null && strings1 != null && strings.length > 0
						&& strings1.length > 0) {
					// The row stays checked to mark the category that is open.
					form.listView.setItemChecked(i, true);
					form.showGalleries(strings, strings1);
					startLoadingFor(strings);
				}
			}
		}
	}

	/**
	 * Reloads every category named by getNames(true) and returns the started group, or null when
	 * there are no names.
	 */
	public final Thread startLoading(boolean flag) {
		String names[] = ((ItemRepository) form.store).getNames(true);
		return startLoadingTasks(flag, names);
	}

	public final Thread startLoadingFor(String names[]) {
		return startLoadingTasks(true, names);
	}

	/**
	 * Any running work is interrupted first. For each name one list task and one icon task are
	 * built per chain; e.g. three names put six tasks into the inner groups of assetsChain, plus
	 * one pending-list task and one pending-icon task.
	 */
	private Thread startLoadingTasks(boolean flag, String names[]) {
		if (isRunning())
			interruptWorker();
		if (names != null && names.length > 0) {
			Thread assetThreads[] = new Thread[names.length];
			Thread categoryThreads[] = new Thread[names.length];
			for (int i = 0; i < names.length; i++) {
				assetThreads[i] = createAssetTask(names[i], false);
				categoryThreads[i] = createCategoryTask(names[i], flag);
			}
			TrackedThread assetTask = null;
			// The fallback task comes from the welcome form's controller when that form is on the
			// stack, and otherwise from this form's controller; it stays null when there is no
			// controller.
			WelcomeForm welcomeform = (WelcomeForm) form.stack
					.findForm(WelcomeForm.class);
			FormWorker formworker = form.getController();
			if (welcomeform != null)
				formworker = welcomeform.createController();
			if (formworker != null) {
				String username = form.midlet.getUsername();
				String password = form.midlet.getPassword();
				assetTask = formworker.findFallback(username, password,
						DeviceInfo.buildDeviceInfo(form.midlet));
			}
			createDelayedPush(109);
			// A null category with flag true selects the featured list and the pending items'
			// icons.
			TrackedThread assetTaskFav = createAssetTask(null, true);
			TrackedThread categoryTaskFav = createCategoryTask(null, flag);
			TaskGroup assetTasks = new TaskGroup(assetThreads, true, false);
			TaskGroup categoryTasks = new TaskGroup(categoryThreads, true, false);
			TaskGroup assetsChain = new TaskGroup(new Thread[] {
					assetTaskFav, assetTasks, categoryTaskFav, categoryTasks },
					true, false);
			// This is the same chain with the fallback task from findFallback placed first, built
			// from new tasks, since a thread that has run cannot start again.
			Thread retryAssetThreads[] = new Thread[names.length];
			Thread retryCategoryThreads[] = new Thread[names.length];
			for (int i = 0; i < names.length; i++) {
				retryAssetThreads[i] = createAssetTask(names[i], false);
				retryCategoryThreads[i] = createCategoryTask(names[i], flag);
			}
			TaskGroup fullChain = new TaskGroup(
					new Thread[] { assetTask, createAssetTask(null, true),
							new TaskGroup(retryAssetThreads, true, false),
							createCategoryTask(null, flag),
							new TaskGroup(retryCategoryThreads, true, false) }, true, false);
			TaskGroup waitGroup = new TaskGroup(new Thread[] { assetsChain,
					fullChain }, false, false);
			startAttached(waitGroup);
			return waitGroup;
		} else {
			return null;
		}
	}

	private TrackedThread createAssetTask(String s, boolean flag) {
		return new AssetListTask(this, flag, s);
	}

	private TrackedThread createCategoryTask(String s, boolean flag) {
		return new CategoryTask(this, s, flag);
	}

	/**
	 * The whole reply is first read as a '|'-split status record. A failing status stores its text
	 * in errorMessage, posts -2 and returns false. Otherwise the text is cut at each "APP|"
	 * marker: the part before the first marker is skipped, and each later part becomes one
	 * StoreItem. The existing items are taken and handed to a runnable before the new ones are
	 * added.
	 */
	public final boolean handleAssetResponse(byte data[], String s,
			boolean flag) {
		if (data == null)
			return false;
		String s1 = new Utf8String(data).toString();
		VersionInfo versioninfo = new VersionInfo(TextUtils2.split(s1, '|'));
		if (!versioninfo.isPending()) {
			errorMessage = versioninfo.getValueOrEmpty();
			postProgress(-2);
			return false;
		}
		String parts[] = TextUtils2.splitByString(s1, new char[] { 'A', 'P', 'P',
				'|' });
		if (parts != null && parts.length > 0) {
			TextUtils2.split(parts[0], '|');
			if (flag) {
				Object items[] = ((ItemRepository) form.store).takePending();
				postRunnable(new ArgsDispatchTask(this, items));
				postProgress(2);
			} else if (!flag) {
				Object items1[] = ((ItemRepository) form.store).takeItems(s);
				postRunnable(new ArgsDispatchRunner(this, items1));
				notifyCategoryUpdate(s);
			}
			for (int i = 1; i < parts.length; i++) {
				StoreItem storeitem = new StoreItem(TextUtils2.split(parts[i], '|'));
				if (flag)
					((ItemRepository) form.store).addItem(storeitem);
				else if (!flag)
					((ItemRepository) form.store).addItemByKey(storeitem, s);
			}

		}
		// The refresh is posted again after the items are added, so the UI updates even when the
		// reply contains no item part.
		if (!flag)
			notifyCategoryUpdate(s);
		else
			postProgress(2);
		return true;
	}

	/**
	 * Decodes a downloaded icon into obj through loadBitmapInto and asks the handler to refresh
	 * the gallery that shows it: code 3 for the pending gallery, and 100 plus the category id
	 * otherwise. A null download returns false and posts nothing.
	 */
	public final boolean handleResponse(byte data[], Object obj, String s,
			boolean flag) {
		if (data == null)
			return false;
		form.loadBitmapInto(data, obj, flag);
		if (!flag) {
			postObject(TextUtils2.parseIntSafe(s) + 100, obj);
		} else {
			postObject(3, obj);
		}
		return true;
	}

	/**
	 * Counts code-1 posts over the life of this controller and is not reset here.
	 */
	private int requestCounter;
	private Handler handler;
	/**
	 * Text from the last failing status record, which StoreHandler shows for code -2.
	 */
	String errorMessage;
}
