/*
 * Called by the SDK once the connection begun in EstimoteScanner.start is ready. It applies the
 * scan periods again to the shared BeaconManager and then reports a successful start, code 0, to
 * the scanner's listener.
 */
package com.valrenix.push.estimote;

import com.estimote.sdk.BeaconManager;

final class EstimoteServiceCallback implements BeaconManager.ServiceReadyCallback
{
  final EstimoteScanner scanner;

  EstimoteServiceCallback(EstimoteScanner scanner)
  {
    this.scanner = scanner;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.estimote.sdk.BeaconManager.ServiceReadyCallback#onServiceReady()
   */
  @Override
  public final void onServiceReady()
  {
    scanner.configureScanPeriods(scanner.beaconManager);
    
    scanner.listener.onStarted(0);
  }
}
