/*
 * Intent that validates a JSON server reply and fills itself with extras from it: the status check
 * runs first, then the on-demand payload parser, both writing back onto this same intent. It also
 * supplies the context wrapper that reads the cache extras back.
 */
package com.valrenix.push.impl.intent;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

public final class OnDemandIntent extends Intent implements ResponseIntent, Serializable {
    OnDemandStatusParser statusParser;
    OnDemandHolder onDemandHolder;

    public OnDemandIntent() {
        super();
        this.statusParser = new OnDemandStatusParser(this, (byte) 0);
        this.onDemandHolder = new OnDemandHolder(this, (byte) 0);
    }

    @Override
    public final Intent putExtra(String key, String value) {
        // Null keys or values are dropped rather than stored, so parsers can pass unset fields
        // without checks.
        if (key != null && value != null) {
            super.putExtra(key, value);
        }
        return this;
    }

    @Override
    public final Intent putExtras(Intent src) {
        if (src != null) {
            super.putExtras(src);
        }
        return this;
    }

    @Override
    public final Intent putExtras(Bundle extras) {
        if (extras != null) {
            super.putExtras(extras);
        }
        return this;
    }

    @Override
    public final boolean isValid(String response) {
        // The && short-circuits, so the payload is parsed only when error_code is "0000".
        return statusParser.parse(response) && onDemandHolder.parser.parse(response);
    }

    @Override
    public final Intent asIntent() {
        return this;
    }

    @Override
    public final ContextWrapper wrapContext(Context base) {
        return new OnDemandContext(this, base);
    }
}
