/*
 * Links an OnDemandIntent to the OnDemandParser that writes its extras; the parser is given this
 * holder so it can reach the intent.
 */
package com.valrenix.push.impl.intent;

import java.io.Serializable;

public final class OnDemandHolder implements Serializable {
    final OnDemandIntent intent;
    OnDemandParser parser;

    private OnDemandHolder(OnDemandIntent intent) {
        super();
        this.intent = intent;
        this.parser = new OnDemandParser(this, (byte) 0);
    }

    OnDemandHolder(OnDemandIntent intent, byte unused) {
        this(intent);
    }
}
