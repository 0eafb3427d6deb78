package com.valrenix.form.html;

import android.view.MotionEvent;
import android.view.View;

import com.valrenix.base.FormEventListener;

public final class FormHtmlEventHandler extends FormEventListener
{
	FormHtmlWebViewClient webViewClient;
	public FormHtmlEventHandler() {
		super();
		webViewClient = new FormHtmlWebViewClient(this);
	}
	
	public FormHtmlEventHandler(FormHtmlController controller) {
		super(controller);
		webViewClient = new FormHtmlWebViewClient(this);
	}
	
	@Override
	public final Object getExtraData() {
		return webViewClient;
	}
	
	@Override
	public final void onClick(final View view) {
		super.onClick(view);
		((FormHtmlController) controller).onClick(view);	
	}
	
	@Override
	public final boolean onLongClick(final View view) {
		final boolean result = super.onLongClick(view);
		((FormHtmlController) controller).handleLongClick(view);
		return result;
	}

	@Override 
	public final boolean onTouch(final View view, final MotionEvent event) {		
		final boolean result = super.onTouch(view, event);
		((FormHtmlController) controller).handleTouch(view);
		return result;
	}
}
