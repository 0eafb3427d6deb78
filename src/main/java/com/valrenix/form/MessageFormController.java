/*
 * Drives the message list form. It routes the form's clicks, parses the server's message-list
 * reply into MessageList items and decodes thumbnails. Worker tasks call handleMessageList and
 * handleThumbnail and report back only through sendMessage, whose numeric codes MessageFormHandler
 * applies to the UI. When a message is chosen, its fields are copied one by one into app storage
 * under MessageList keys, and then the form is dismissed.
 */
package com.valrenix.form;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valrenix.base.FormWorker;
import com.valrenix.base.VersionInfo;
import com.valrenix.main.device.DeviceInfo;
import com.valrenix.scheduler.worker.TrackedThread;
import com.valrenix.text.TextUtils2;
import com.valrenix.text.Utf8String;

public final class MessageFormController extends FormWorker {

	private Handler handler;
	final MessageForm form;
	String errorMessage;

	MessageFormController(MessageForm messageForm) {
		super(messageForm);
		form = messageForm;
	}

	@Override
	protected final void createHandler() {
		// Created once; until createHandler runs, sendMessage drops every code.
		if(handler == null) handler = new MessageFormHandler(this);
	}

	public final void sendMessage(int id) {
		// Codes in use: -1, 0 and 1 set the title, -3 shows errorMessage, and 2 and 3 refresh the
		// list adapter.
		if(handler != null) handler.sendEmptyMessage(id);
	}

	public final void onClick(View view) {
		// Menu and back buttons are matched by identity first; Button extends TextView, so the
		// Button test must also precede the TextView test or buttons would be treated as message
		// rows.
		if(view == form.menuButton) {
			form.openOptionsMenu();
		} else
		if(view == form.backButton) {
			form.formManager.onDismiss(form);
		} else
		if(view instanceof Button) {
			// A new TextView carrying newLabel and the button's tag is forwarded to the listener,
			// so the listener sees that label rather than the button.
			TextView textview = new TextView(form);
			textview.setText(MessageList.newLabel);
			textview.setTag(view.getTag());
			form.listener.onClick(textview);
		} else
		if(view instanceof ViewGroup) {
			TextView textview = new TextView(form);
			textview.setText(MessageList.refreshLabel);
			textview.setTag(view.getTag());
			form.listener.onClick(textview);
		} else
		if(view instanceof TextView) {
			// The tag must be a MessageItem, and all five checked strings must be non-empty, or
			// the click is ignored.
			MessageItem item = (MessageItem)view.getTag();
			if(item != null && item.getMessageId() != null && item.getMessageId().length() > 0 && item.getBody() != null && item.getBody().length() > 0 && 
					item.getSender() != null && item.getSender().length() > 0 && item.getSubjectPreview() != null && item.getSubjectPreview().length() > 0 && 
					item.getBodyPreview() != null && item.getBodyPreview().length() > 0)
			{
				// With no thumbnail a plain Object is stored, so the icon key always receives a
				// non-null value.
				if(item.getTag() != null) form.app.getStorage().put(MessageList.msgIcon, item.getTag()); else form.app.getStorage().put(MessageList.msgIcon, new Object());
				form.app.getStorage().put(MessageList.msgId, item.getMessageId());
				form.app.getStorage().put(MessageList.msgText, item.getBody());
				form.app.getStorage().put(MessageList.msgDate, item.getSender());
				form.app.getStorage().put(MessageList.msgTitle, item.getSubjectPreview());
				form.app.getStorage().put(MessageList.msgSubtitle, item.getBodyPreview());
				form.app.getStorage().put(MessageList.msgSender, item.getSubject());
				form.app.getStorage().put(MessageList.msgReceiver, item.getAttachmentId());
				form.app.getStorage().put(MessageList.msgProject, item.getAttachmentName());
				// markDone clears pending, so clearMessages will no longer recycle this item's
				// bitmap, which storage now refers to.
				item.markDone();
				form.formManager.onDismiss(form);
			}
		}
	}

	public final void onViewClick(View view) {
		onClick(view);
	}

	public final void onItemPicked() {
		ListView listview = form.listView;
	}

	public final Thread awaitWorker() {
		// Takes the fallback authentication thread from the welcome form's controller when that
		// form exists, otherwise from this form's controller; returns null if no controller is
		// found.
		WelcomeForm welcomeform = (WelcomeForm)form.formManager.findForm(WelcomeForm.class);
		FormWorker formworker = form.getController();
		if(welcomeform != null) formworker = welcomeform.getController();
		TrackedThread trackedthread = null;
		if(formworker != null) {
			String userName = form.app.getUsername();
			String password = form.app.getPassword();
			trackedthread = formworker.findFallback(userName, password, DeviceInfo.buildDeviceInfo(form.app));
		}
		return trackedthread;
	}

	/**
	 * Returns false for a null reply; for a non-pending status it stores the status text in
	 * errorMessage, posts -3 and returns false.
	 */
	public final boolean handleMessageList(byte data[]) {
		boolean result = true;
		if(data != null) {
			String text = (new Utf8String(data)).toString();
			VersionInfo versioninfo = new VersionInfo(TextUtils2.split(text, '|'));
			if(versioninfo.isPending()) {
				((MessageList)form.data).clearMessages();
				// Splits on the literal marker MSG|; parts[0] is the header before the first
				// marker and is skipped, and each later part is one message. Example:
				// "hdr|MSG|a|b|...|MSG|c|d|..." yields two items.
				String[] parts = TextUtils2.splitByString(text, new char[] {'M', 'S', 'G', '|'});
				if(parts != null && parts.length > 0) {
					TextUtils2.split(parts[0], '|');
					for(int i = 1; i < parts.length; i++) {
						MessageItem messageitem = new MessageItem(TextUtils2.split(parts[i], '|'), '\0');
						((MessageList)form.data).addItem(messageitem);
					}
				}
				// Code 2 makes the handler refresh the list adapter.
				sendMessage(2);
			} else {
				errorMessage = versioninfo.getValueOrEmpty();
				sendMessage(-3);
				result = false;
			}
		}
		else
			result = false;
		return result;
	}

	/**
	 * Stores the decoded Bitmap as the item's tag and posts 3 to refresh the list. It returns
	 * false for null data or a decode exception. BitmapFactory returns null for undecodable bytes,
	 * so the tag becomes null and true is still returned.
	 */
	public final boolean handleThumbnail(byte data[], Object obj) {
		boolean result = false;
		if(data != null) {
			try {
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				((MessageItem)obj).setTag(bitmap);
			}
			catch(Exception e) {
				((MessageItem)obj).setTag(null);
				return false;
			}
			sendMessage(3);
			result = true;
		}
		return result;
	}
}
