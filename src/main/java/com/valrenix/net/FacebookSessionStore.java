/*
 * Holds a Facebook access token and its expiry time. When persistent, which starts as true, the
 * values go to a private SharedPreferences file opened by the constructor. Otherwise they live
 * only in this object. saveToken writes both, the getters read from the matching source, and clear
 * wipes the file.
 */
package com.valrenix.net;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class FacebookSessionStore {

    // =========================================================================
    //  Members
    // =========================================================================

    boolean persistent                      = true;
    /**
     * Stays null when the context or key was null, and persistent methods then throw
     * NullPointerException.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private String token;
    private long tokenExpires;

    private String cachedToken;

    
    // =========================================================================
    // Constructors
    // =========================================================================

protected static String sessionPreferencesName             = "FacebookSession";

    /**
     * Session Constructor.
     * 
     */
    protected FacebookSessionStore( Context context, String applicationKey )
    {
        // The preference file and its editor are opened only when both arguments are present and
        // persistent is true.
        if( context != null && applicationKey != null ) {
            if( persistent ) {
                preferences = context.getSharedPreferences( applicationKey, Context.MODE_PRIVATE );
                editor = preferences.edit(); 
            }
        }
    }
    
    public FacebookSessionStore( Context context )
    {
        // Uses the same name as sessionPreferencesName, so all instances built this way share one
        // preference file.
        this( context, "FacebookSession" );
    }

    
    // =========================================================================
    // Public Methods
    // =========================================================================
    
    public final boolean isPersistent()
    {
        return persistent;
    }
    
    /**
     * The fields are always updated, and the preferences are written only in persistent mode.
     */
    public final void saveToken(String token, long tokenExpires) {
      this.token = token;
      this.tokenExpires = tokenExpires;
      
      cachedToken = null;
      
      if(persistent) {
          // Per SharedPreferences, a null value removes key_id from the file.
          editor.putString("key_id", null);
          editor.putString("key_token", token);
          editor.putLong("key_token_expires", tokenExpires);
          
          // commit writes synchronously, and its success result is ignored.
          editor.commit();
      }
  }

    public final String getToken() {
        // In persistent mode this reads the file, so a token saved by another instance on the same
        // file is returned. It gives null if nothing was saved.
        return persistent ? preferences.getString("key_token", null) : this.token;
    }

    public final long getTokenExpires() {
        // Gives -1 if no expiry is stored, or 0 in memory mode before any save.
        return persistent ? preferences.getLong("key_token_expires", -1) : this.tokenExpires;
    }

    // =========================================================================
    // Public Methods
    // =========================================================================
    
    public final void clear()
    {
        // Removes every key in the file, not just the token entries, and does nothing on an empty
        // file. The in-memory fields are left unchanged.
        final Map<String,?> all = preferences.getAll();
        if( all != null && all.size() > 0 ) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.commit();
        }
    }
}
