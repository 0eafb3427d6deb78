/*
 * Pager step run before fetching the next page of the promoted list: it moves the shared pager one
 * page forward.
 */
package com.valrenix.form;

import com.valrenix.scheduler.worker.TrackedThread;

final class RefreshTask extends TrackedThread {
	private final int mode;
	private boolean active;
	private boolean succeeded;
	final CategoryLoader loader;

	RefreshTask(CategoryLoader loader) {
		this.active = true;
		this.succeeded = true;
		this.loader = loader;
		// The mode is fixed to 1, so the pager advances unless it is already at its end. In that
		// case succeeded becomes false, isPending returns false and isStarted returns true.
		mode = 1;
	}

	// mode: -10 first page, 10 last page, 1 next page, -1 previous page, 100 no move
	@Override
	public final void onRunFinished() {
		if (mode == -10) {
			loader.filter.setTotalCount(0);
			loader.filter.setPageSize(0);
			loader.filter.first();
		} else if (mode == 10) {
			loader.filter.last();
		} else if (mode == 1 && !loader.filter.isEnd()) {
			loader.filter.next();
		} else if (mode == -1 && !loader.filter.isAtOffsetZero()) {
			loader.filter.previous();
		} else if (mode == 100) {
		} else
			succeeded = false;
	}

	@Override
	public final void interrupt() {
		active = false;
		super.interrupt();
	}

	@Override
	public final boolean isPending() {
		// Pending until interrupted or until the move fails; isStarted is the exact negation.
		return active && succeeded;
	}

	@Override
	public final boolean isStarted() {
		return !active || !succeeded;
	}
}
