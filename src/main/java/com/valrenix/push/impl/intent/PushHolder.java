/*
 * Connects a PushIntent to its PushParser; the parser and its sub-parsers reach the intent through
 * this holder's intent field.
 */
package com.valrenix.push.impl.intent;

import java.io.Serializable;

public final class PushHolder implements Serializable {
    final PushIntent intent;
    PushParser pushParser;

    private PushHolder(PushIntent intent) {
        super();
        this.intent = intent;
        this.pushParser = new PushParser(this, (byte) 0);
    }

    PushHolder(PushIntent intent, byte unused) {
        this(intent);
    }
}
