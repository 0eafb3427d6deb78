/*
 * Returns an EstimoteScanner only when the package manager reports the Bluetooth LE system
 * feature, and null otherwise, so callers must check for null before starting it.
 */
package com.valrenix.push.estimote;

import android.content.Context;

import com.valrenix.push.proximity.BeaconScanner;

public final class ScannerFactory
{

  static public BeaconScanner createScanner(Context context)
  {
    BeaconScanner scanner = null;
    
    if (context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le"))
    {
      scanner = new EstimoteScanner(context);
    }
    
    return scanner;
  }
}
