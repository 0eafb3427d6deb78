package com.valrenix.form;

import java.util.Hashtable;

import com.valrenix.base.StringResources;

/**
 * Public class that holds customizable configuration parameters.
 */
public final class DefaultWelcomeConfig extends StringResources {

    public DefaultWelcomeConfig() {
        super();
    }

    public DefaultWelcomeConfig(Hashtable rms) {
        super(rms);
    }

    /**
     * The rms map is ignored, so no setting is ever overridden.
     */
    @Override
    protected final void applyOverrides(Hashtable rms) {
    }
}
