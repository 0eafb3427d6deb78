package com.valrenix.wifi;

import java.io.Serializable;

/**
 * Serializable type that exposes an integer priority.
 */
public interface Ranked extends Serializable {
    int getPriority();
}
