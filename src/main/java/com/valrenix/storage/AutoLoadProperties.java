/*
 * Self-saving properties that can also read the same app-private file through a ContextProperties
 * reader and copy its entries in.
 */
package com.valrenix.storage;

import java.io.IOException;
import java.util.Enumeration;

public final class AutoLoadProperties extends PersistentProperties {
    private ContextProperties store;

    public AutoLoadProperties(Object ctx, String fileName) {
        super(ctx, fileName);
        // The base constructor assigns fileName directly, so this call is what creates the reader.
        setFileName(fileName);
    }

    @Override
    public final void setFileName(String fileName) {
        super.setFileName(fileName);
        // Each new file name gets a fresh reader with nothing loaded yet.
        store = new ContextProperties(context, fileName);
    }

    public final void loadAll() throws IOException {
        if (store != null) {
            store.loadFromFile();
            Enumeration<Object> keys = store.keys();
            Enumeration<Object> values = store.elements();
            // each copied entry is written back to the file by put()
            while (keys.hasMoreElements() && values.hasMoreElements()) {
                super.put(keys.nextElement(), values.nextElement());
            }
        }
    }
}
