package com.valrenix.form;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.valrenix.allview.selfcare.R;
import com.valrenix.base.FormEventListener;
import com.valrenix.base.FormWorker;
import com.valrenix.base.StringResources;
import com.valrenix.form.view.AppLayout;

import java.util.Hashtable;

/**
 * The account screen: sign in or register, change or reset the password, join the stored Wi-Fi
 * with the account or a voucher, or skip. Its controller (FormController) does the work.
 */
public class WelcomeForm extends AppForm {

	View menuButton, loginButton, resetPasswordButton, wifiButton, voucherButton, skipButton;
	EditText usernameField, passwordField;
	AppLayout contentLayout;
	private ImageView loadingView;

	final StringResources config = presenter;
	final Navigator navigator = (Navigator) stack;

	@Override
	protected FormWorker createController() {
		return new FormController(this);
	}

	@Override
	protected FormEventListener createListener() {
		return new WelcomeListener((FormController) super.controller);
	}

	@Override
	protected StringResources createPresenter(Hashtable table) {
		return new WelcomeConfig(table);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		((FormController) this.controller).createHandler();
		this.contentLayout = (AppLayout) findViewById(R.id.welcome_titlebar);
		this.loadingView = (ImageView) findViewById(R.id.welcome_loading);
		this.usernameField = (EditText) findViewById(R.id.welcome_username);
		this.passwordField = (EditText) findViewById(R.id.welcome_password);
		this.usernameField.setText(midlet.getUsername());
		this.menuButton = findViewById(R.id.menu_button);
		this.loginButton = findViewById(R.id.welcome_login);
		this.resetPasswordButton = findViewById(R.id.welcome_reset);
		this.wifiButton = findViewById(R.id.welcome_wifi);
		this.voucherButton = findViewById(R.id.welcome_voucher);
		this.skipButton = findViewById(R.id.welcome_skip);
		for (View button : new View[] {this.menuButton, this.loginButton, this.resetPasswordButton, this.wifiButton,
				this.voucherButton, this.skipButton}) {
			button.setOnClickListener(this.listener);
		}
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

	public final boolean showStatus(String message, boolean error) {
		return showMessage(message, error);
	}

	// Asks for a voucher; OK hands it to the voucher button.
	public final void showVoucherDialog(String title, String prompt) {
		EditText input = new EditText(this);
		input.setHint(prompt);
		new AlertDialog.Builder(this).setTitle(title).setView(input)
				.setPositiveButton(StringResources.okLabel, new TextInputOkListener(this, input))
				.setNegativeButton(StringResources.cancelLabel, new DismissDialogListener(this)).show();
	}
}
