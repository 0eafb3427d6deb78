/*
 * A StringResources subclass with an empty applyOverrides, so a params table given to it sets
 * nothing here.
 */
package com.valrenix.form;

import com.valrenix.base.StringResources;

import java.util.Hashtable;

public final class DefaultConfig extends StringResources {

	public DefaultConfig() {
		super();
	}

	public DefaultConfig(Hashtable params) {
		super(params);
	}

	@Override
	protected final void applyOverrides(Hashtable params) {
	}
}
