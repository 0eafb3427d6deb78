/*
 * Common contract for reply-validating intents: check a JSON reply, expose itself as an Intent,
 * wrap a context.
 */
package com.valrenix.push.impl.intent;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

public interface ResponseIntent {
    Intent asIntent();
    boolean isValid(String response);
    ContextWrapper wrapContext(Context base);
}
