/*
 * Calls the controller's notifyPopped at once on a new thread, so the form's stack receives
 * onDismiss on that thread.
 */
package com.valrenix.base;

final class     NotifyThread
extends         Thread
{
final      FormWorker controller;

           NotifyThread(FormWorker  controller2){
           super();      controller=controller2;
           }

@Override
public final void                  run         (){
                            controller.notifyPopped();
                                              }
}
