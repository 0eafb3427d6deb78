/*
 * PushContext whose init takes the cache flag, cache mode and cache lifetime from intent extras,
 * falling back to the Config values when an extra is absent.
 */
package com.valrenix.push.view;

import android.content.Context;
import android.content.Intent;

import com.valrenix.push.Config;
import com.valrenix.push.PushContext;

/**
 * IntentCacheConfig class for initializing a PushContext instance based on an Intent.
 */
final class IntentCacheConfig extends PushContext {

    private final Intent intent;

    IntentCacheConfig(Context context, Intent intent) {
        super(context);
        this.intent = intent;
    }

    @Override
    public final void init() {
        // Runs first, so the three intent-derived values are assigned after whatever the base init
        // sets.
        super.init();
        this.enabled = this.intent.getBooleanExtra("cache.enabled", Config.isCacheEnabled());
        this.mode = this.intent.getIntExtra("cache.external", Config.getCacheExternal());
        this.cacheTtl = this.intent.getIntExtra("cache.lifetime", Config.getCacheTtl());
    }
}
