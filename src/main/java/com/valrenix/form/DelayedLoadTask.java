/*
 * Timer task that, when fired, asks the handler's controller to reload details for the asset id it
 * was built with.
 */
package com.valrenix.form;

import java.util.TimerTask;

final class DelayedLoadTask extends TimerTask {

    final UiHandler owner;
    private final String assetId;

    @Override
    public final void run() {
        owner.owner.loadAssetDetails(assetId);
    }

    DelayedLoadTask(UiHandler owner, String assetId) {
        this.owner = owner;
        this.assetId = assetId;
    }
}
