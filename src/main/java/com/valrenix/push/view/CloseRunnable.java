package com.valrenix.push.view;

/**
 * CloseRunnable class for closing a loading dialog in a PushViewWeb activity.
 */
final class CloseRunnable implements Runnable {

    /**
     * Posted with a delay after the first page finish so the loading dialog cannot stay up.
     */
    final PushViewWeb activity;

    CloseRunnable(PushViewWeb activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.dismissLoadingDialog();
    }
}
