package com.valrenix.push.impl;

import android.content.Context;
import android.content.Intent;

import com.valrenix.push.PushService;

/**
 * Passes start commands unchanged to PushService; owner is only stored.
 */
final class PushServiceImpl extends PushService {
    final MessageStatus owner;

    PushServiceImpl(MessageStatus owner) {
        this.owner = owner;
    }

    @Override
    public final void onStartCommand2(Context context, Intent intent) {
        super.onStartCommand2(context, intent);
    }
}
