package com.valrenix.main;

import com.valrenix.base.ModuleForm;

/**
 * Knows which form the user sees last.
 */
public final class ContextHelper {

	final Midlet midlet;

	private ModuleForm shownForm = null;

	ContextHelper(Midlet midlet) {
		this.midlet = midlet;
	}

	public final void onFormShown(ModuleForm form) {
		this.shownForm = form;
	}

	public final ModuleForm getShownForm() {
		return this.shownForm;
	}
}
