package com.valrenix.push;

/**
 * Marks the listener that brands the push client's default behaviour.
 */
public interface Brand {
}
