package com.valrenix.push.impl;

import android.content.Context;
import android.content.Intent;

import com.valrenix.push.PullService;

/**
 * Forwards intents unchanged to PullService; owner is only stored.
 */
final class PullServiceImpl extends PullService {
    final MessageStatus owner;

    PullServiceImpl(MessageStatus messageStatus) {
        this.owner = messageStatus;
    }

    @Override
    public final void handlePushIntent(Context context, Intent intent) {
        super.handlePushIntent(context, intent);
    }
}
