package com.valrenix.wifi;

/**
 * On/off and status contract that NetworkStatusProvider implements.
 */
public interface ConnectionController {
    void setEnabled(boolean on);
    boolean isConnected();
    boolean isAvailable();
}
