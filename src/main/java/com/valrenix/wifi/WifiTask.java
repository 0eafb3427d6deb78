package com.valrenix.wifi;

/**
 * Listener polled by PollLoop: each flag that is set calls its callback, which returns whether it
 * stays set. A task with every flag cleared is removed.
 */
public abstract class WifiTask {

    public boolean scanEnabled = true;
    public boolean connectEnabled = true;
    public boolean notifyEnabled = true;
    public boolean retryEnabled = false;
    public boolean verbose = false;

    public WifiTask() {
    }

    protected boolean onConnectionChanged(WifiDetails details, boolean available) {
        return false;
    }

    protected boolean onStateChanged(WifiDetails details, int state) {
        return false;
    }

    protected boolean onEvent(NetworkSnapshot snapshot) {
        return false;
    }
}
