/*
 * Timer task that reruns the search with the current input text and an empty zip and category.
 */
package com.valrenix.form;

import java.util.TimerTask;

final class RetryTask2 extends TimerTask {
	final StatusHandler owner;
	
	
	RetryTask2(StatusHandler owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.owner.startSearch("" + owner.owner.form.searchInput.getText(),"","");
	}
}
