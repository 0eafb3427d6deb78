package com.valrenix.push.impl;

import android.content.Context;
import android.content.Intent;

import com.valrenix.push.PullService;

final class OnDemandPullService extends PullService {
    final OnDemandNotificationTask owner;
    private final boolean outFlg;
    private final boolean inFlg;

    OnDemandPullService(OnDemandNotificationTask owner, boolean outFlg, boolean inFlg) {
        this.owner = owner;
        this.outFlg = outFlg;
        this.inFlg = inFlg;
    }

    @Override
    public final void handlePushIntent(Context context, Intent intent) {
        if (outFlg) { intent.putExtra("out", "true"); }
        if (inFlg) { intent.putExtra("in", "true"); }
        super.handlePushIntent(context, intent);
    }
}
