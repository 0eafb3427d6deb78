/*
 * Waits delay seconds and then calls notifyPopped; because scheduleNotify installs it through
 * replaceWorker, scheduling a new notify interrupts a pending one, which then exits silently.
 */
package com.valrenix.base;

final  class    DelayedNotifyThread
extends         Thread
{
final      FormWorker     controller;
private    final int      delay;
private    final boolean  active;

           DelayedNotifyThread
              ( FormWorker  controller2,int delay2   ) {   super   (         )   ; controller=controller2   ; delay=delay2               ;  active=true;  } @Override
           public
           final
        void         run ()
           {
           try { sleep        (delay*1000  );
           if  (active           )
                      controller. notifyPopped(      ); }
           catch(Exception e)  {
                                                  } }
}
