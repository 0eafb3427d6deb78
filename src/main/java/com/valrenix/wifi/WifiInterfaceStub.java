package com.valrenix.wifi;

import android.os.Binder;
import android.os.IBinder;

/**
 * The binder that WifiService hands to its clients; implementations supply the interface calls.
 */
public abstract class WifiInterfaceStub extends Binder implements WifiControlInterface {

    @Override
    public IBinder asBinder() {
        return this;
    }
}
