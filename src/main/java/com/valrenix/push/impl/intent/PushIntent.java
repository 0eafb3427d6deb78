/*
 * Intent that checks a JSON server reply's status and, if it passes, fills itself with push extras
 * through the holder's parser chain. Subclasses can build one from another intent's extras, and it
 * supplies the context wrapper that reads the cache extras back.
 */
package com.valrenix.push.impl.intent;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

public class PushIntent extends Intent implements ResponseIntent, Serializable {
    PushStatusParser statusParser;
    PushHolder holder;

    public PushIntent() {
        super();
        this.statusParser = new PushStatusParser(this, (byte) 0);
        this.holder = new PushHolder(this, (byte) 0);
    }

    /**
     * src must be non-null; a src with no extras adds nothing because the Bundle overload ignores
     * null.
     */
    protected PushIntent(Intent src) {
        this();
        this.putExtras(src.getExtras());
    }

    @Override
    public Intent putExtra(String key, String value) {
        if (key != null && value != null) {
            super.putExtra(key, value);
        }
        return this;
    }

    @Override
    public Intent putExtras(Intent src) {
        if (src != null) {
            super.putExtras(src);
        }
        return this;
    }

    @Override
    public Intent putExtras(Bundle extras) {
        if (extras != null) {
            super.putExtras(extras);
        }
        return this;
    }

    @Override
    public final boolean isValid(String response) {
        // The push parser's result is ignored: a passing status alone makes the reply valid.
        if (statusParser.parse(response)) {
            holder.pushParser.parse(response);
            return true;
        }
        return false;
    }

    @Override
    public final Intent asIntent() {
        return this;
    }

    @Override
    public final ContextWrapper wrapContext(Context base) {
        return new PushIntentContext(this, base);
    }
}
