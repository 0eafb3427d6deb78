package com.valrenix.form;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valrenix.allview.selfcare.R;
import com.valrenix.base.FormEventListener;
import com.valrenix.base.FormStack;
import com.valrenix.base.FormWorker;
import com.valrenix.base.StringResources;

import java.util.Hashtable;

/**
 * The message inbox: lists the user's messages (op=msg-list) with their thumbnails; a message
 * opens in the composer, as do the reply and new buttons.
 */
public class MessageForm extends AppForm {

	Button menuButton, backButton;
	ListView listView;
	private ImageView loadingView;

	final StringResources data = presenter;
	final FormStack formManager = stack;

	@Override
	protected FormWorker createController() {
		return new MessageFormController(this);
	}

	@Override
	protected FormEventListener createListener() {
		return new MessageFormListener((MessageFormController) super.controller);
	}

	@Override
	protected StringResources createPresenter(Hashtable table) {
		return new MessageList(table);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message);
		this.loadingView = (ImageView) findViewById(R.id.message_loading);
		this.menuButton = (Button) findViewById(R.id.menu_button);
		this.backButton = (Button) findViewById(R.id.message_back);
		for (View button : new View[] {this.menuButton, this.backButton}) {
			button.setOnClickListener(this.listener);
		}
		this.listView = getListView();
		this.listView.setAdapter(new MessageAdapter());
		MessageFormController worker = (MessageFormController) this.controller;
		worker.createHandler();
		worker.startAttached(new com.valrenix.scheduler.worker.TaskGroup(new Thread[] {
				new MessageListTask(worker), new ThumbnailLoadTask(worker)}, true, false));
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

	// A row for each message: its thumbnail, subject and body previews, and the button that
	// answers it; a tap on the row opens the message.
	private final class MessageAdapter extends BaseAdapter {
		public int getCount() { return ((MessageList) data).size(); }
		public Object getItem(int position) { return ((MessageList) data).getItem(position); }
		public long getItemId(int position) { return position; }

		public View getView(int position, View convertView, ViewGroup parent) {
			MessageItem item = ((MessageList) data).getItem(position);
			LinearLayout row = new LinearLayout(MessageForm.this);
			TextView text = new TextView(MessageForm.this);
			text.setText(item.getSubjectPreview() + "\n" + item.getBodyPreview());
			ImageView thumbnail = new ImageView(MessageForm.this);
			if (item.getTag() instanceof Bitmap) {
				thumbnail.setImageBitmap((Bitmap) item.getTag());
			}
			Button answer = new Button(MessageForm.this);
			answer.setText(MessageList.newLabel);
			answer.setTag(item);
			answer.setOnClickListener(listener);
			row.addView(thumbnail);
			row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			row.addView(answer);
			row.setTag(item);
			row.setOnClickListener(listener);
			return row;
		}
	}
}
