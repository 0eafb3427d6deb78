/*
 * Passes SDK error codes to the scanner's current listener, which setListener makes a
 * ThrottledRangeListener that forwards errors unchanged to its delegate, if one is set.
 */
package com.valrenix.push.estimote;

import com.estimote.sdk.BeaconManager;

final class EstimoteErrorListener implements BeaconManager.ErrorListener
{
  final EstimoteScanner scanner;

  EstimoteErrorListener(EstimoteScanner scanner)
  {
    this.scanner = scanner;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.estimote.sdk.BeaconManager.ErrorListener#onError(java.lang.Integer)
   */
  @Override
  public final void onError(Integer error)
  {
    // The Integer is unboxed here, so a null error code would throw NullPointerException.
    scanner.listener.onError(error);
  }
}
