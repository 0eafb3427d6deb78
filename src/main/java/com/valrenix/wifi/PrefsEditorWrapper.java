package com.valrenix.wifi;

import android.content.SharedPreferences;

/**
 * Passes a profile's values on to a SharedPreferences editor.
 */
final class PrefsEditorWrapper {

    final WifiProfile profile;
    private final SharedPreferences.Editor editor;

    PrefsEditorWrapper(WifiProfile profile, SharedPreferences.Editor editor) {
        this.profile = profile;
        this.editor = editor;
    }

    final void putString(String key, String value) { editor.putString(key, value); }
    final void putBoolean(String key, boolean value) { editor.putBoolean(key, value); }
    final void putInt(String key, int value) { editor.putInt(key, value); }
    final boolean commit() { return editor.commit(); }
}
