/*
 * Owns at most one worker thread for a form, plus the Handler used to post work back to it, and
 * relays push and pop notifications from background threads to the form's FormStack. replaceWorker
 * is the single path that installs a worker: holding the object lock, it interrupts and joins the
 * current worker and then starts the new thread. The helper thread classes call back into this
 * object through these synchronized methods.
 */
package com.valrenix.base;

import android.os.Handler;

import com.valrenix.scheduler.worker.TrackedThread;

public abstract class FormWorker
{
  protected Thread  worker;
  boolean cancelled;
  final ModuleForm form; // parent
  protected Handler handler;

  public FormWorker(ModuleForm  form)
  { this.form          = form;
    // getHandler returns the field, which is still null here unless a subclass overrides it;
    // ModuleForm later installs a real Handler through setHandler.
    handler            = getHandler();
  }

  protected   Handler  getHandler       (  ){
              return                handler;
              }

  protected final void setHandler       (Handler  h)
   {
       handler=         h;
   }

  protected    void              createHandler(  )
  {
              handler      =          new  Handler  (  );
   }

  public final void              postRunnable(Runnable r   )
              {
              // Without a handler the runnable is dropped; with one it runs after a fixed
              // one-second delay on the handler's thread.
              if  (handler != null    )
                   handler.    postDelayed (r,1000L);
              }

  public final  boolean          isRunning   (       ){
               return   worker != null && worker. isAlive(  );
               }

  /* synchronization methods */

  private  synchronized void     startWorker(Thread w)
  {
    // A thread that has already finished is not alive either, but Thread.start throws
    // IllegalThreadStateException for it, so w must be a thread that has never been started.
    if(w                      !=null && !   w.isAlive               (         ))
          {
                  worker             =   w;
                  worker             . start(   );
                  cancelled          =false;
    }
  }

  private synchronized  void     stopQuietly ()   {   try             {          stopWorker             (        )   ;
                                                                         }
                                                       catch              (     Exception   e)                               {
                                                       }
                                                     }

  public final synchronized void replaceWorker(Thread w){
    // The old worker is interrupted and waited for before w starts. E.g. scheduleNotify(5)
    // followed by scheduleNotify(2): the first thread's sleep is interrupted, it exits without
    // notifying, and only the second thread notifies, after two seconds.
    stopQuietly(   );     startWorker    (  w  );     }

  private synchronized void              awaitWorker ()throws InterruptedException
  {joinThread(worker);
    worker    =           null  ;
     }

  private synchronized  void         joinThread(Thread t)
  throws InterruptedException
  {
    if(t !=  null && t.isAlive(   ))
    {             t . join(   );  }
   }

  /* cancellation methods */

  protected   final synchronized   void         interruptWorker()
  {
    if(worker  !=  null && worker . isAlive(    ))
    { worker                 .interrupt(      );
                                 // cancelled is set only when a live worker was actually
                                 // interrupted; startWorker resets it to false.
                                 cancelled    =true  ;       }   }

  private   synchronized      void        stopWorker  (        ) throws InterruptedException
  {
                                        interruptWorker    (         );
      awaitWorker   (       );          }

  /* notify/push methods */

  public   final synchronized                         void        notifyPopped  ()
  {
            // A form without a stack gets no notification.
            if       (form.stack                                  !=        null)
               {                                         form.stack . onDismiss (form);  }
  }

  public   final synchronized void                                   notifyPushed (int id)
  {
    if(form         .stack!=    null)
          {         form .stack . onAction(form,id);    }
  }

  /* notifier/thread methods */

  public final Thread startAttached(Thread t)
  {
    // Returns at once; the replacement itself happens on the new thread.
    Thread     thread        = new     AttachThread  (this,t);
                  thread.start(  )  ;  return    thread   ; }

  public final Thread startInterrupter(           )
  {     Thread interrupter=new InterruptThread(this         );  interrupter.    start   (         )   ; return interrupter;
    }

  public final Thread createNotifier(boolean autoStart)
  {
    // With autoStart false the caller must start the thread; startNotifier passes true.
    Thread               notifier =new  NotifyThread          (this);
               if           (     autoStart    )     notifier.start ();
    return               notifier;     }

  /**
   * Returned unstarted; the caller must call start.
   */
  public  final     Thread createDelayedPush( int delay           )
 {      return     new               DelayedPushThread(this,delay);
                                      }

  public final Thread startNotifier             (   )
  {   return  createNotifier                      (true);              }

  /**
   * Calls replaceWorker on the calling thread, so this call blocks until any current worker has
   * been interrupted and has ended.
   */
  public final Thread scheduleNotify(int delay)
  {DelayedNotifyThread newNotifier = new DelayedNotifyThread(this, delay);  this.replaceWorker(newNotifier) ;    return newNotifier; }

  public final Thread scheduleFinish(int delay)
  {DelayedFinishThread newTerminator= new DelayedFinishThread (this,delay);this.replaceWorker(newTerminator);return newTerminator;}

  /**
   * Returns null for every input; the arguments are not read.
   */
  public TrackedThread                   findEntry(String key,String rangeMin,String rangeMax)
  {
    String          key2=new String();  return           null;
   }

  public TrackedThread                   findFallback(String key,String rangeMin,String rangeMax)
  {
    String key2=new String();
    return null;
  }
}
