/*
 * Receives the results posted by RequestTokenThread and AccessTokenThread on the thread that
 * created it. It closes owner.loadingDialog and then routes on what, where 1 means failure, and
 * arg1, where 1 means the request-token step and anything else the access-token step.
 */
package com.valrenix.net;

import android.os.Handler;
import android.os.Message;

final class TwitterManagerHandler extends Handler {
  
  final TwitterManager owner;

  TwitterManagerHandler(TwitterManager owner) {
    super();
    this.owner = owner;
  }

  @Override
  public final void handleMessage(Message message) {
    if (owner.loadingDialog.isShowing()) {
        owner.loadingDialog.dismiss();
    }

    // Example: AccessTokenThread success sends what 0 and arg1 2, which calls onConnectUrl(""). A
    // request-token failure sends what 1 and arg1 1, which reports "Error getting request token".
    if (message.what == 1) {
        if (message.arg1 == 1)
            owner.listener.onFailure("Error getting request token");
        else
            owner.listener.onFailure("Error getting access token");
    } else {
        // arg1 == 1: the request token step delivered the authorization URL
        if (message.arg1 == 1)
            owner.showAuthorizationDialog((String)message.obj);
        else
            owner.listener.onConnectUrl("");
    }
  }
}
