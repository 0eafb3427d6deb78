/*
 * Waits the given number of seconds on its own thread and then finishes the controller's form; an
 * interrupt during the wait ends the thread without finishing.
 */
package com.valrenix.base;

final class   DelayedFinishThread
extends        Thread
{
 final      FormWorker     controller;
 private    final int      delay;
 private    final boolean  active;
            DelayedFinishThread
            (FormWorker   controller2,int delay2)
            {super                    (        ) ; controller=controller2   ; delay=delay2               ;  active=true;  }
            @Override
            public final void run ()
            {try                             {
            // delay is in seconds; above 2147483 the int product overflows, and a negative value
            // makes sleep throw, which the empty catch absorbs, so finish is skipped.
            sleep    (delay*1000    );
            if(active              )
                      controller.form.finish      ();
       }catch(Exception e)   {
              }
}
}
