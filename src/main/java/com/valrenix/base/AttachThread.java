/*
 * Runs FormWorker.replaceWorker on a thread of its own, so the caller returns at once while the
 * controller's current worker is interrupted, joined and then replaced by the target thread.
 */
package com.valrenix.base;

final class       AttachThread
extends        Thread
{
        final FormWorker      controller;
  private  final    Thread       target;

       AttachThread (FormWorker  controller2,Thread target2)
       { super();
         controller      =                                                                         controller2;
         target          =                                                                         target2;
       }

 @Override
 public    final void    run ()
 {
       controller. replaceWorker(     target)   ;
 }
 }
