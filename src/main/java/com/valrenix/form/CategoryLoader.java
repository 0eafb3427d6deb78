/*
 * Drives the category screen by turning clicks and item picks into either navigation away from the
 * form or background loads. It builds the task groups that fetch list pages and icons, and it
 * parses their replies into the AppCatalog presenter. All tasks share this object's pager
 * (filter), its loaded flag and errorMessage. They report status only through sendMessage, and
 * MessageHandler turns those codes into title changes, an error message or adapter refreshes.
 */
package com.valrenix.form;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.valrenix.base.FormWorker;
import com.valrenix.base.VersionInfo;
import com.valrenix.paging.PagerState;
import com.valrenix.scheduler.worker.TaskGroup;
import com.valrenix.scheduler.worker.TrackedThread;
import com.valrenix.text.TextUtils2;
import com.valrenix.text.Utf8String;
import com.valrenix.gui.BitmapUtil;
import com.valrenix.main.device.DeviceInfo;

public final class CategoryLoader extends FormWorker {
	final CategoryForm form;
	String errorMessage;
	private Handler handler;
	/**
	 * Pager shared by LoadTask, RefreshTask and AppListTask3: its offset and length go into each
	 * list request, and its direction decides how onListResponse merges records.
	 */
	protected PagerState filter = new PagerState();
	/**
	 * Set by PrefetchTask when it starts; while it is true, startLoading adds no prefetch task.
	 */
	protected boolean loaded;

	CategoryLoader(CategoryForm form){
		super(form);
		this.form = form;
		filter.reset();
		filter.setDefaultStep();
		filter.setTotalCount(0);
		// Zero totals stand until onListResponse copies the server's counters in.
		filter.setPageSize(0);
	}

	@Override
	protected final void createHandler() {
		if (handler == null)
			handler = new MessageHandler(this);
	}

	/**
	 * Messages sent before createHandler has run are dropped.
	 */
	public final void sendMessage(int category) {
		if (handler != null) {
			handler.sendEmptyMessage(category);
		}
	}

	/**
	 * The select button relabels the form with its own text and reloads with a null category key.
	 * Every other view, including any unmatched one, dismisses this form, and the account button
	 * also clears the midlet's intent first.
	 */
	public final void onClick(View child) {
		if (child == form.menuButton) {
			form.openOptionsMenu();
		} else if (child == form.categButton) {
			form.stack.onDismiss(form);
		} else if (child == form.selectButton) {
			form.setLabel(""
					+ form.selectButton
					.getText());
			startLoading((String) null);
		} else if (child == form.searchButton
				|| child == form.appsButton) {
			form.stack.onDismiss(form);
		} else if (child == form.accountButton) {
			String filter = new String();
			form.midlet.setIntent(null);
			form.stack.onDismiss(form);
		} else if (child == form.chatButton) {
			form.stack.onDismiss(form);
		} else if (child == form.configButton) {
			form.stack.onDismiss(form);
		} else {
			Button exitButton = form.exitButton;
			form.stack.onDismiss(form);
		}
	}

	public final void onViewClick(View child) {
		onClick(child);
	}

	public final void onItemChosen(AdapterView target, int position) {
		if (target == form.categoryList) {
			if (position < 0)
				return;

			// When the pager is at its end, the last row is handled as an ordinary entry by the
			// else branch.
			boolean present = position + 1 == form.categoryList
					.getAdapter().getCount()
					&& !filter.isEnd();

			if (present) {
				// the last row of the list loads the next page
				CategoryLoader loader = (CategoryLoader) form.controller;
				String selectedKey = ((AppCatalog) loader.form.presenter)
						.getSelectedKey();
				boolean state = loader.isRunning();

				// A tap while a load is running is ignored.
				if (state)
					return;

				AppCatalog presenter = (AppCatalog) loader.form.presenter;
				presenter.setSelectedKey(selectedKey);

				String categoryId = ((AppCatalog) loader.form.presenter)
						.getSelectedKey();
				// RefreshTask advances the pager before the list request reads its offset; only
				// the promoted list and its icons are fetched.
				TrackedThread listTask = new RefreshTask(loader);
				Thread t = loader.createFallbackLogin();
				loader.createDelayedPush(109);
				loader.form.midlet.getCode();
				TrackedThread appListTask = loader.createListTask(
						categoryId, false);
				loader.form.midlet.getCode();
				TrackedThread iconTask = loader.createIconTask(false);
				Thread[] task0 = { listTask, appListTask, iconTask };
				TaskGroup taskGrp0 = new TaskGroup(task0, true, false);

				// Same tasks as taskGrp0 with the fallback login in front; t is null when no
				// controller was found.
				Thread[] task1 = { t, listTask, appListTask, iconTask };
				TaskGroup taskGrp1 = new TaskGroup(task1, true, false);

				Thread[] task = { taskGrp0, taskGrp1
				};
				loader.startAttached(new TaskGroup(task, false, false));
			} else {
				// A picked promoted row is copied into the presenter and into midlet storage under
				// the AppCatalog keys. The icon entry and item are stored only when non-null, and
				// then the form closes.
				String title = ((AppCatalog) form.presenter)
						.getPromotedTitle(position);
				String subtitle = ((AppCatalog) form.presenter)
						.getPromotedSubtitle(position);
				Object entry = ((AppCatalog) form.presenter)
						.getPromotedEntry(position);
				AppEntry item = ((AppCatalog) form.presenter)
						.getPromoted(position);
				((AppCatalog) form.presenter).setSelectedName(title);
				((AppCatalog) form.presenter).setSelectedPath(subtitle);
				((AppCatalog) form.presenter).setSource(entry);
				form.midlet.getStorage().put(
						AppCatalog.keyId,
						title);
				form.midlet.getStorage().put(
						AppCatalog.keyName,
						subtitle);
				if (entry != null) {
					form.midlet.getStorage().put(AppCatalog.keyIcon,
							entry);
				}
				if (item != null) {
					form.midlet.getStorage().put(AppCatalog.keyItem,
							item);
				}
				form.stack.onDismiss(form);
			}
		} else if (target == form.categoryGallery) {
			if (position < 0)
				return;
			// Gallery picks do the same with the recommended entry at that position.
			String title = ((AppCatalog) form.presenter)
					.getRecommendedTitle(position);
			String subtitle = ((AppCatalog) form.presenter)
					.getRecommendedSubtitle(position);
			Object entry = ((AppCatalog) form.presenter)
					.getRecommendedEntry(position);
			AppEntry item = ((AppCatalog) form.presenter)
					.getRecommended(position);
			((AppCatalog) form.presenter).setSelectedName(title);
			((AppCatalog) form.presenter).setSelectedPath(subtitle);
			((AppCatalog) form.presenter).setSource(entry);
			form.midlet.getStorage().put(AppCatalog.keyId,
					title);
			form.midlet.getStorage().put(AppCatalog.keyName, subtitle);
			if (entry != null) {
				form.midlet.getStorage().put(AppCatalog.keyIcon, entry);
			}
			if (item != null) {
				form.midlet.getStorage().put(AppCatalog.keyItem, item);
			}
			form.stack.onDismiss(form);
		} else if (target == form.dialogGallery) {
			if (form.categoryPopup != null)
				form.categoryPopup.dismiss();
			// The popup closes on any pick, but only a non-negative position relabels the form and
			// reloads with that category's code.
			if (position >= 0) {
				form.setLabel(AppCatalog.getValueAt(position));
				startLoading(AppCatalog.getCodeAt(position));
			}
		}
	}

	public final void onItemSelected(AdapterView target, int position) {
		onItemChosen(target, position);
	}

	/**
	 * Returns null if a load is already running. Otherwise it selects the category key, empties
	 * both lists and refreshes the views so old entries vanish before new pages arrive.
	 */
	public final Thread startLoading(String title) {
		TaskGroup sequence;
		if (isRunning()) {
			sequence = null;
			return sequence;
		}

		AppCatalog selected = (AppCatalog) form.presenter;
		selected.setSelectedKey(title);

		String selectedKey = ((AppCatalog) form.presenter)
				.getSelectedKey();
		((AppCatalog) form.presenter).clearPromoted();
		((AppCatalog) form.presenter).clearRecommended();
		if (form.categoryList != null)
			((BaseAdapter) form.categoryList.getTag())
					.notifyDataSetChanged();

		if (form.categoryGallery != null)
			((BaseAdapter) form.categoryGallery.getAdapter())
					.notifyDataSetChanged();

		// LoadTask resets the pager to the first page. After it come the featured list with its
		// reflected icons, the promoted list with its icons and, on first use, the catalog-wide
		// prefetch.
		LoadTask controller = new LoadTask(this);
		Thread fallback = createFallbackLogin();
		createDelayedPush(109);
		form.midlet.getCode();
		TrackedThread taskIcon = createListTask(selectedKey, true);
		form.midlet.getCode();
		TrackedThread iconTask = createIconTask(true);
		form.midlet.getCode();
		TrackedThread taskIcon1 = createListTask(selectedKey, false);
		form.midlet.getCode();
		TrackedThread iconTask1 = createIconTask(false);
		PrefetchTask prefetch = null;
		if (!loaded) {
			form.midlet.getCode();
			prefetch = new PrefetchTask(this);
		}
		// prefetch is null once loaded is set, and fallback is null when no controller exists.
		Thread task0[] = { controller, taskIcon, iconTask, taskIcon1, iconTask1, prefetch };
		TaskGroup taskGroup0 = new TaskGroup(task0, true, false);

		Thread task1[] = { fallback, controller, taskIcon, iconTask, taskIcon1, iconTask1, prefetch };
		TaskGroup taskGroup1 = new TaskGroup(task1, true, false);

		Thread task[] = { taskGroup0, taskGroup1 };
		sequence = new TaskGroup(task, false, false);

		startAttached(sequence);
		return sequence;
	}

	/**
	 * Prefers the controller of a WelcomeForm still on the form stack over this form's own; with
	 * no controller it returns null.
	 */
	private final Thread createFallbackLogin() {
		FormWorker controller = null;

		WelcomeForm welcome = (WelcomeForm) form.stack.findForm(WelcomeForm.class);
		controller = form.getController();
		if (welcome != null) {
			controller = welcome.getController();
		}
		TrackedThread task0 = null;
		if (controller != null) {
			String login = form.midlet.getUsername();
			String password = form.midlet.getPassword();
			task0 = controller.findFallback(login, password,
					DeviceInfo.buildDeviceInfo(form.midlet));
		}
		return task0;
	}

	/**
	 * isStart is passed on as the featured flag: true fills the recommended gallery and false
	 * fills the promoted list.
	 */
	private final TrackedThread createListTask(String categoryId,
			boolean isStart) {
		return new AppListTask3(this, isStart, categoryId);
	}

	private final TrackedThread createIconTask(boolean botono) {
		return new IconBatchTask(this, botono);
	}

	/**
	 * Returns true only when the status record accepts the reply. A null reply returns false and
	 * sends nothing. A rejected reply stores its text in errorMessage and sends -2, which makes
	 * the handler show that text.
	 */
	public final boolean onListResponse(byte[] response, boolean isHighlight) {
		boolean result = false;
		if (response != null) {
			Utf8String buffer = new Utf8String(response);
			String text = buffer.toString();
			VersionInfo info = new VersionInfo(TextUtils2.split(text, '|'));

			if (!info.isPending()) {
				errorMessage = info.getValueOrEmpty();
				sendMessage(-2);
			} else {
				// Records are separated by APP|; record 0 is the header, and each later record
				// holds one AppEntry's fields.
				String buf[] = TextUtils2
						.splitByString(text, new char[] { 'A', 'P', 'P', '|' });
				if (buf != null && buf.length > 0) {
					// the header record carries the paging counters
					String param[] = TextUtils2.split(buf[0], '|');
					// Only the promoted list takes counters. For example, a header whose fields 3
					// and 4 are 40 and 10 hands those texts to the pager as total count and page
					// size.
					if (param != null && param.length > 4) {
						if (!isHighlight) {
							filter
									.setTotalCountText(param[3]);
							filter
									.setPageSizeText(param[4]);
						}
					}
				}
				// Featured replies always replace the gallery. Promoted replies replace the list
				// only on the first page, so later pages merge with what is already shown.
				if (isHighlight) {
					((AppCatalog) form.presenter)
							.clearRecommended();
				} else if (!isHighlight && filter.isStart()) {
					((AppCatalog) form.presenter)
							.clearPromoted();
				}
				if (buf != null && buf.length > 0) {
					TextUtils2.split(buf[0], '|');
					int forwardCounter = 0;
					int backwardCounter = 0;
					for (int i = 1; i < buf.length; i++) {
						AppEntry appEntry = new AppEntry(TextUtils2
								.split(buf[i], '|'));
						if (isHighlight) {
							((AppCatalog) form.presenter)
									.addRecommended(appEntry);
						} else if (!isHighlight) {
							if (filter.isStart()) {
								((AppCatalog) form.presenter)
										.addPromoted(appEntry);
							} else if (filter.isForward()) {
								// Moving forward appends at most currentRange records to the end.
								if(forwardCounter < filter.currentRange()){
									((AppCatalog) form.presenter)
									.addPromoted(appEntry);
									forwardCounter++;
								}
							} else if (filter.isBackward()) {
								
								// Moving backward inserts at positions 0, 1, 2 and so on, so the
								// new records keep their order ahead of the existing ones. With a
								// range of 10 and 12 records, the first 10 go to positions 0 to 9
								// and the last 2 are dropped.
								if(backwardCounter < filter.currentRange()){
									((AppCatalog) form.presenter)
									.insertPromoted(appEntry, backwardCounter);
									backwardCounter++;
								}
							}
						}
					}
				}
				// Code 2 makes the handler refresh all three adapters.
				sendMessage(2);
				result = true;
			}
		}
		return result;
	}

	/**
	 * Decodes the icon, and a featured icon gets a reflection from BitmapUtil. An exception from
	 * setImage leaves the entry with a null image. Sends 3 and returns true for any non-null
	 * reply.
	 */
	public final boolean onIconLoaded(byte[] response, Object catalog,
			boolean isHighlight) {
		boolean result = false;
		if (response != null) {
			Bitmap bitmap0 = BitmapFactory.decodeByteArray(response, 0,
					response.length);
			Bitmap bitmap = bitmap0;
			Bitmap reflection;
			if (isHighlight) {
				reflection = BitmapUtil
						.createReflection(bitmap0);
				bitmap = reflection;
			}
			try {
				((AppEntry) catalog).setImage(bitmap);
			} catch (Exception e) {
				((AppEntry) catalog).setImage((Object) null);
			}
			sendMessage(3);
			result = true;
		}
		return result;
	}

	/**
	 * Same as onIconLoaded without the reflection; it sends 4, which also refreshes the adapters.
	 */
	public final boolean onIconLoadedPlain(byte[] response, Object catalog) {
		boolean result = false;
		if (response != null) {
			try {
				Bitmap bitmap = BitmapFactory.decodeByteArray(response, 0,
						response.length);
				((AppEntry) catalog).setImage(bitmap);
			} catch (Exception localException) {
				((AppEntry) catalog).setImage((Object) null);
			}
			sendMessage(4);
			result = true;
		}
		return result;
	}
}
