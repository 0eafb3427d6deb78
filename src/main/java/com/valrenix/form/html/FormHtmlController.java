package com.valrenix.form.html;

import android.view.View;
import android.webkit.WebView;

import com.valrenix.base.HtmlController;

public final class FormHtmlController extends HtmlController {
	final AppFormHtml form;
	
	public FormHtmlController(final AppFormHtml form) {
		super(form);
		this.form = form;		
	}
	public final void onClick(View view) {
		if (view == form.menuButton) {
			form.openOptionsMenu();
		} else {
			if (view instanceof WebView) {
				// remove core event listener
				view.setOnTouchListener(null); 

				view.setOnClickListener(null); 
			}
			
			if (isRunning()) {
				// interrupt once
				if (!finished) {
					startInterrupter();
					finished = true;					
				}
	        }				
			if (view == form.homeButton) {
				form.stopLoading();
				form.clearView();					
				if (form.authenticated) {
					form.finish();
				} else {
					form.stack.onDismiss(form);
				}
			} else if (view == form.pageButton) {
				form.loadContent();			
			} else if (view == form.backButton) {
				form.goBack();			
			} else if (view == form.nextButton) {
				form.goForward();			
			}
		}		
	}
	
	public final void handleLongClick(View view) {
		onClick(view);
	}

	public final void handleTouch(View view) {
		if (view instanceof WebView) {
			// remove core event listener
			view.setOnTouchListener(null); 

			view.setOnClickListener(null); 
		}
		if (isRunning()) {
			// interrupt once
			if (!paused) {
				startInterrupter();
				paused = true;					
			}

		}		
	}	
}
