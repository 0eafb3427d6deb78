/*
 * Holds a store controller and an argument array, and when run passes the array to
 * BitmapUtil.recycleBitmaps to release the bitmaps.
 */
package com.valrenix.form;

import com.valrenix.main.BitmapUtil;

final class ArgsDispatchTask implements Runnable {
    final StoreController owner;
    private final Object[] args;

    ArgsDispatchTask(StoreController owner, Object[] args) {
        this.owner = owner;
        this.args = args;
    }

    @Override
    public final void run() {
        // The argument array is passed unchanged, so the caller decides which bitmaps it covers.
        BitmapUtil.recycleBitmaps(this.args);
    }
}
