/*
 * Wraps an Android Handler; the no-argument form creates one bound to the calling thread's Looper,
 * which must exist.
 */
package com.valrenix.base;

import android.os.Handler;

public final class HandlerRef
{
  private Handler handler;

  public HandlerRef(Handler systemHandler)
  {
    handler         = systemHandler;
  }

  public       HandlerRef()
  {
    handler         = new Handler();
  }
}
