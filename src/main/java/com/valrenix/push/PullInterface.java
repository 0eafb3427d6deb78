/*
 * Binder interface with three remote commands that start, repeat or stop message pulling.
 */
package com.valrenix.push;

import android.os.IInterface;

public interface PullInterface extends IInterface {
	void pullNow();

	void pullAgain();

	void stopPull();
}
