/*
 * Properties that rewrite their whole app-private file after every put and remove, so setProperty,
 * which calls put, saves as well.
 */
package com.valrenix.storage;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class PersistentProperties extends Properties {
    protected Context context = null;
    protected String fileName = null;
    private int openMode = 0;
    private char keyValueSeparator = '=';

    public PersistentProperties(Object ctx, String fileName) {
        this.context = (Context) ctx;
        this.fileName = fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public final void saveToFile() throws IOException {
        if (context != null) {
            FileOutputStream stream = context.openFileOutput(fileName, openMode);
            try {
                // With a null comment, only the timestamp line that store always writes comes
                // before the entries.
                super.store(stream, null);
            } finally {
                stream.close();
            }
        }
    }

    @Override
    public Object put(Object key, Object value) {
        // The table changes first and a failed save is ignored, so memory and file stay out of
        // step until a later save succeeds.
        Object result = super.put(key, value);
        try {
            saveToFile();
        } catch (Exception ex) {
        }
        return result;
    }

    @Override
    public Object remove(Object key) {
        Object result = super.remove(key);
        try {
            saveToFile();
        } catch (Exception ex) {
        }
        return result;
    }
}
