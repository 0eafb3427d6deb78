/*
 * Builds the PushContext used by the view code, one whose init reads its cache settings from the
 * given intent's extras.
 */
package com.valrenix.push.view;

import android.content.Context;
import android.content.Intent;

import com.valrenix.push.PushContext;

/**
 * CacheConfigFactory class for creating instances of PushContext.
 */
public final class CacheConfigFactory {

    protected static PushContext create(Context context, Intent intent) {
        return new IntentCacheConfig(context, intent);
    }

}
