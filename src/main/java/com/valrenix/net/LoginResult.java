package com.valrenix.net;

/**
 * Just a little enum
 * used by <code>FacebookLoginListener</code>
 * to notify user about login actiong performed
 */
enum LoginResult {
    /**
     * Login outcome shown by showResult. CANCEL is the user closing the login dialog.
     */
    SUCCESS, CANCEL, ERROR;
}
