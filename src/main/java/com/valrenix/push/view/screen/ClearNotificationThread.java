/*
 * Worker thread that clears the shared notification list through the push manager, then asks the
 * screen to refresh on the UI thread.
 */
package com.valrenix.push.view.screen;

import com.valrenix.push.impl.PushManager;

final class ClearNotificationThread extends Thread {

    final NotificationLoader loader;
    private final NotificationStateHolder state;
    private final boolean operator;

    ClearNotificationThread(NotificationLoader loader, NotificationStateHolder state, boolean operator) {
        super();
    	this.loader    = loader;
        this.state     = state;
    	this.operator  = operator;
    }
    
    public final void run() {
    	// clear the list and refresh the screen
        PushManager pushService = PushManager.getInstance(loader.screen);
    	// Items are only removed when the box reports delivery and holds at least one entry; the
    	// refresh runs either way.
    	state.clearNotifications(pushService, operator);
    	loader.screen.refreshOnUiThread();
    }
}
