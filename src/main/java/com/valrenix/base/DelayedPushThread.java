/*
 * Calls notifyPushed on its own thread right away, handing its stored number on as the action id
 * that reaches the form stack's onAction; nothing here waits.
 */
package com.valrenix.base;

final class    DelayedPushThread
extends        Thread
{
 final      FormWorker     controller;
 private    final int      delay;
            DelayedPushThread
            (FormWorker   controller2,int delay2)
            { super                   (        ) ;
              controller=controller2             ;
              delay     =delay2                  ;
            }
            @Override
            public final void run    ()
            { controller.
         notifyPushed    (        delay)         ; }
}
