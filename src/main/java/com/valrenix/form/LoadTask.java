/*
 * Pager step at the head of a fresh load: it resets the shared pager's counters and moves it to
 * the first page before the list requests read its offset.
 */
package com.valrenix.form;

import com.valrenix.scheduler.worker.TrackedThread;

final class LoadTask extends TrackedThread {
	final CategoryLoader loader;
	private final int mode;
	private boolean active;
	private boolean succeeded;

	LoadTask(CategoryLoader loader) {
		this.active = true;
		this.succeeded = true;
		this.loader = loader;
		// The mode is fixed here, so onRunFinished always takes the -10 branch and succeeded stays
		// true.
		mode = -10;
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
		// Pending until interrupted; isStarted is the exact negation.
		return active && succeeded;
	}

	@Override
	public final boolean isStarted() {
		return !active || !succeeded;
	}
}
