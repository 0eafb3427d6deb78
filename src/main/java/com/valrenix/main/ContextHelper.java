package com.valrenix.main;

import com.valrenix.base.ModuleForm;

/**
 * Told of each form the user is shown. Nothing in the app asks for it, so it keeps nothing.
 */
public final class ContextHelper {

	ContextHelper(Midlet midlet) {
	}

	public final void onFormShown(ModuleForm form) {
	}
}
