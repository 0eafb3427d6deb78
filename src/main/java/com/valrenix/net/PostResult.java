package com.valrenix.net;

/**
 * Just a little enum
 */
enum PostResult {
    /**
     * Outcome of a post: sent, rejected as a repeat, failed, or cancelled.
     */
    SUCCESS, DUPLICATE, FAILED, CANCELLED;
}
