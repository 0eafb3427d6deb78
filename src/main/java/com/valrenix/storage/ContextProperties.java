/*
 * Properties read from an app-private file through an Android Context; the constructor casts ctx,
 * and with a null context loading does nothing.
 */
package com.valrenix.storage;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class ContextProperties extends Properties {
    protected Context context = null;
    protected String fileName = null;

    public ContextProperties(Object ctx, String fileName) {
        this.context = (Context) ctx;
        this.fileName = fileName;
    }

    public final void loadFromFile() throws IOException {
        if (context != null) {
            // A missing file makes openFileInput throw FileNotFoundException, which reaches the
            // caller.
            try (InputStream in = context.openFileInput(fileName)) {
                super.load(in);
            }
        }
    }
}
