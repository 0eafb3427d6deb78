/*
 * Holds a store controller and an argument array, and when run passes the array to
 * BitmapUtil.recycleBitmaps so the bitmaps can be released.
 */
package com.valrenix.form;

import com.valrenix.main.BitmapUtil;

final class ArgsDispatchRunner implements Runnable {

	final StoreController owner;
	private final Object[] args;
	
	ArgsDispatchRunner(StoreController owner, Object[] args) {
		this.owner = owner;
		this.args = args;
	}
	
	@Override
	public final void run() {
		// Hands the whole argument array to the bitmap utility in one call, whatever it contains.
		BitmapUtil.recycleBitmaps(this.args);
	}
	
}
