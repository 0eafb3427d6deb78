/*
 * Context wrapper whose init() takes the cache switch, external mode and lifetime from the
 * intent's cache.* extras, which OnDemandCacheParser writes, and falls back to Config values for
 * any extra not set.
 */
package com.valrenix.push.impl.intent;

import android.content.Context;

import com.valrenix.push.Config;
import com.valrenix.push.PushContext;

final class OnDemandContext extends PushContext {
    final OnDemandIntent intent;

    OnDemandContext(OnDemandIntent intent, Context base) {
        super(base);
        this.intent = intent;
    }

    @Override
    public final void init() {
        super.init();
        
        this.enabled = intent.getBooleanExtra("cache.enabled", Config.isCacheEnabled());
        this.mode = intent.getIntExtra("cache.external", Config.getCacheExternal());
        this.cacheTtl = intent.getIntExtra("cache.lifetime", Config.getCacheTtl());
    }
}
