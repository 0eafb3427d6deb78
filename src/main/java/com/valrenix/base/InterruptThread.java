/*
 * Interrupts the controller's current worker from a separate thread, first waiting for the
 * controller's lock.
 */
package com.valrenix.base;

final class        InterruptThread extends Thread
{    final FormWorker controller;

  InterruptThread(   FormWorker controller2)
  {
    super  (  );controller =controller2;
}
  @Override
  public  final  void run(       )
  {
   controller.interruptWorker  (      );
  }}
