package com.valrenix.form;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.valrenix.allview.selfcare.R;
import com.valrenix.base.FormEventListener;
import com.valrenix.base.FormStack;
import com.valrenix.base.FormWorker;
import com.valrenix.base.StringResources;

import java.util.Hashtable;

/**
 * The message composer: a new message, or a reply to the one picked in the inbox, which it shows
 * above the input; send posts it (op=msg-new).
 */
public class MessagingForm extends AppForm {

	Button menuButton, backButton, sendButton;
	EditText messageInput;
	ListView listView;
	private ImageView loadingView;

	final StringResources data = presenter;
	final FormStack formManager = stack;

	@Override
	protected FormWorker createController() {
		return new MessagingFormController(this);
	}

	@Override
	protected FormEventListener createListener() {
		return new MessagingFormListener((MessagingFormController) super.controller);
	}

	@Override
	protected StringResources createPresenter(Hashtable table) {
		return new MessagingData(table);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messaging);
		this.loadingView = (ImageView) findViewById(R.id.messaging_loading);
		this.menuButton = (Button) findViewById(R.id.menu_button);
		this.backButton = (Button) findViewById(R.id.messaging_back);
		this.sendButton = (Button) findViewById(R.id.messaging_send);
		this.messageInput = (EditText) findViewById(R.id.messaging_input);
		for (View button : new View[] {this.menuButton, this.backButton, this.sendButton}) {
			button.setOnClickListener(this.listener);
		}
		// The message picked in the inbox, if any.
		MessagingData message = (MessagingData) this.data;
		message.setPid((String) this.app.getStorage().get(MessageList.msgId));
		message.setMessage((String) this.app.getStorage().get(MessageList.msgText));
		message.setSubject((String) this.app.getStorage().get(MessageList.msgSender));
		message.setRecipientName((String) this.app.getStorage().get(MessageList.msgDate));
		message.setRecipientId((String) this.app.getStorage().get(MessageList.msgReceiver));
		message.setAttachmentName((String) this.app.getStorage().get(MessageList.msgProject));
		this.listView = getListView();
		this.listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				message.getMessage() == null ? new String[0] : new String[] {message.getMessage()}));
		((MessagingFormController) this.controller).createHandler();
	}

	@Override
	public void setTitle(int backgroundResource) {
		if (this.loadingView != null) {
			if (backgroundResource >= 0) {
				this.loadingView.setBackgroundResource(backgroundResource);
			}
			this.loadingView.setVisibility(backgroundResource >= 0 ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
