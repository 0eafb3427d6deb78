/*
 * Worker thread that reloads the notification list from the push manager, refreshes the screen,
 * then hands the screen to a delayed timer task.
 */
package com.valrenix.push.view.screen;

import com.valrenix.push.impl.PushManager;
import java.util.Timer;

final class DeleteNotificationThread extends Thread {

    final NotificationLoader loader;
    private final NotificationStateHolder state;
    private final boolean operator;

    DeleteNotificationThread(NotificationLoader loader, NotificationStateHolder state, boolean operator) {
        super();
    	this.loader   = loader;
        this.state    = state;
        this.operator = operator;
    }
    
   public final void run() {
    	// reload the list and refresh the screen
        PushManager pushService = PushManager.getInstance(loader.screen);
    	state.loadNotifications(pushService, operator);
    	loader.screen.refreshOnUiThread();
    	
    	// run the follow-up task after a short delay
    	Timer timer = new Timer();
        // The task fires about 500 ms later on the Timer's own thread and calls the screen's
        // clearList.
        timer.schedule(new HideDialogTask(loader.screen), 500L);
    }
}
