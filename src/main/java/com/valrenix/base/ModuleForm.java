/*
 * Base Android list screen that ties one form into the app: construction picks a FormStack, builds
 * the controller, presenter and listener through abstract factory methods, and gives the
 * controller a Handler. The lifecycle callbacks track a numeric stage, add the form to its stack
 * on create and resume, and remove it on destroy. The launching intent and every later one go
 * through onNewIntent, which passes them to the listener and dispatches on the intent's type
 * letter to the reload, cancel, interrupt or navigate hook. Menus and saved state are recorded for
 * subclasses and for the listener.
 */
package com.valrenix.base;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import com.valrenix.main.ContextHelper;
import com.valrenix.main.Midlet;

import java.util.Hashtable;
import java.util.Vector;

public abstract class ModuleForm
extends ListActivity
{
  /*                                                                            instance references                                                                          */
  public
  Midlet                         midlet;
  public
  FormWorker                     controller;
  public
  StringResources                presenter;
  public
  FormEventListener              listener;
  protected
  HandlerRef                     handler;
  public
  FormStack                      stack;
  protected
  Caption                        title;
  protected
  Caption                        subtitle;
  private
  Vector                         pending               =                       new Vector ();
  private
  boolean                        working               =                         false;
  private static
  Hashtable                      sRegistry             =                   new Hashtable ();
  /*                                                                             working references (form)                                                                   */
  private
  boolean                        intentDelivered       =                         false;
  /**
   * Lifecycle stage: 0 before onCreate and after onDestroy, 1 after onCreate or onStop, 2 after
   * onStart, onRestart or onPause, 3 after onResume.
   */
  private
  int                            lifecycle             =                             0;
  /*                                                                              working references (menu)                                                                  */
  protected
  Menu                           optionsMenu           =                          null;
  /**
   * Holds the feature id from the last onMenuItemSelected; -1 until one arrives.
   */
  protected
  int                            lastMenuItemId        =                            -1;
  protected
  MenuItem                       lastMenuItem          =                          null;


  /**
   * Android creates activities through the no-argument constructor, so in that case the Midlet
   * comes from Midlet.getInstance.
   */
  public ModuleForm ()
  {
    this (Midlet.getInstance ());
  }

  public ModuleForm (Midlet instance)
  {
    this (instance, new Hashtable ());
  }

  protected abstract
  StringResources createPresenter (Hashtable initData);
  protected abstract
  FormWorker createController ();
  protected abstract
  FormEventListener createListener ();

  public ModuleForm (Midlet instance, Hashtable initData)
  {
    this (instance, null, initData);
  }

  public ModuleForm (Midlet instance, FormStack formStack)
  {
    this (instance, formStack, new Hashtable ());
  }

  public ModuleForm (Midlet instance, FormStack formStack, Hashtable initData)
  {
    midlet                                =                    instance;
    // A stack passed in is kept as it is; only when none is given and a Midlet exists does the
    // Midlet open one for this form's class and init data.
    if ((midlet                          !=                        null) &&
                                       (formStack               ==null))
    formStack                             =     midlet.openForm(getClass (), initData);

    // The three factory methods run inside this constructor, before any subclass field
    // initializers, so an override must not depend on subclass fields; ModuleFormHtml's
    // htmlController, for example, is still null at this point.
    controller                            =         createController    (         );
    presenter                             =         createPresenter     (initData );
    listener                              =         createListener      (         );
    // A Handler is made only when there is a controller; new Handler() binds to the constructing
    // thread's Looper, and the same instance goes to the controller and into handler.
    if (controller                       !=                        null)
       { Handler systemHandler            =                   new Handler ();
    controller.setHandler                 (     systemHandler             );
         handler                          = new HandlerRef (systemHandler); }
    stack                                 =                      formStack;
    // The caption texts come from getTitleKey and getSubtitleKey, which subclasses can override;
    // Caption does not keep the byte flag.
    title                                 = new Caption      (getTitleKey (),  (byte) 0);
    subtitle                              = new Caption   (getSubtitleKey (),  (byte) 0);
    if (title                            !=                        null)
       { Caption current                  =                     subtitle; }
                                        }

  protected String   getTitleKey         ()
  {
    return             StringResources . okLabel;
                                        }

  protected String   getSubtitleKey      ()
  {
    return             StringResources . cancelLabel;
                                        }

  public final  FormWorker     getController     ()
  {
    return              controller;
                                       }

  public final  FormEventListener getListener       ()
  {
    return              listener;
                                       }

  public final  StringResources   getPresenter      ()
  {
    return              presenter;
                                       }

  public final  FormStack         getStack           ()
  {
    return              stack;
                                         }

  public final  int                   getStackSize ()
  {
    // Needs a stack; stack is null when none was given and no Midlet was available at
    // construction.
    return              stack.          getFormCount  ();
                                       }

  protected        boolean            isWorking     ()
  {
    return              working;
                                       }

  /*                                                                             override methods                                                                             */
  @Override
  public           boolean            onCreateOptionsMenu (Menu menu)
  {
    // Keeps the menu so onCreate can clear it and build it again.
    if (menu            !=null)
                        optionsMenu                       = menu;
    return              super             . onCreateOptionsMenu (menu);
                                        }

  @Override
  public           boolean                       onMenuItemSelected (int featureId, MenuItem item)
  {
                         // Stores the feature id, not item.getItemId(); the item itself goes to
                         // lastMenuItem.
                         lastMenuItemId                         = featureId;
    if ( item           !=null)
                         lastMenuItem                                    = item;
    return              super                    . onMenuItemSelected (featureId, item);
                                        }

  /*                                                                             lifecycle method handling                                                                    */
  @Override
  public void                            onCreate    (Bundle savedInstanceState)
  {
    // The setup below runs only on a fresh start; when Android recreates the form with a saved
    // bundle it is skipped, and the state arrives through onRestoreInstanceState instead.
    if (savedInstanceState              ==   null)
      {
    // initData is a new empty table, so restore and loadStrings get none of the entries from the
    // constructor's init data.
    Hashtable    initData   =                          new Hashtable ();
    if ( stack                          !=                        null)
       {                                FormStack.hideAll                ();
                                        FormStack.showAll                ();
                                        FormStack.pauseAll               ();
                                        FormStack.resumeAll              ();
         stack                . restore                      (initData); }
    if ( presenter                      !=                        null)
       { StringResources . initialize ();
                                        StringResources . prepare ();
                                        StringResources . release ();
                                        StringResources . dispose ();
         presenter         . loadStrings                     (initData ); }
    // optionsMenu is set only by onCreateOptionsMenu, so on a first create it is normally null;
    // when it is set, a non-empty menu is closed and cleared before it is built again.
    if ( optionsMenu                    !=                        null)
      {           if ( optionsMenu      .                        size () > 0)
                        {
                   optionsMenu          . close                        ();
                   optionsMenu          .   clear                      (); }
                  onCreateOptionsMenu   ( optionsMenu ); } }
    // The base onCreate runs after this preparation, not before it.
    super           .                             onCreate (savedInstanceState);
    midlet          . contextHelper       . onFormShown                (this);
                                                      lifecycle = 1;
    // Adding the form puts it first in its stack's list.
    if (stack      !=                                                      null)
                                                    stack . addForm     (this);
                                        }

  @Override
  public void                                                        onStart   ()
  {
    super           .                                                  onStart ();
    ContextHelper   helper             =                   midlet . contextHelper;
    // The launching intent goes to onNewIntent once per instance, on the first onStart, so it
    // takes the same path as the intents Android delivers later; later starts skip this.
    if (   intentDelivered   ==                                          false)
    {      intentDelivered   =                                           true;
           onNewIntent (getIntent ()); }
                                                      lifecycle = 2;
                                        }

  @Override
  public void                                                      onRestart   ()
  {
    super           .                                                  onRestart ();
    ContextHelper   helper             =                   midlet . contextHelper;
                                                      lifecycle = 2;
                                        }

  @Override
  public void                                                        onResume () {
    super           .                                                  onResume ();
    ContextHelper   helper             =                   midlet . contextHelper;
                                                      lifecycle = 3;
    // Resuming moves the form back to the front of its stack's list, e.g. from [B, A] to [A, B]
    // when A resumes.
    if (stack      !=                                                      null)
                                                    stack . addForm     (this);
                                        }

  @Override
  public void                                           onPause    ()
  {
    super           .                         onPause ();
    ContextHelper   helper             =                   midlet . contextHelper;
                                                        lifecycle = 2;
                                        }

  @Override
  public void                                           onStop     ()
  {
    super           .                          onStop  ();
    ContextHelper   helper             =                   midlet . contextHelper;
                                                        lifecycle = 1;
                                        }

  @Override
  public void                                           onDestroy  ()
  {
    super           .                         onDestroy ();
    ContextHelper   helper             =                   midlet . contextHelper;
                                                        lifecycle = 0;
    // A destroyed form leaves the stack's list, and visibleForm is cleared if it pointed to this
    // form.
    if (stack      !=                           null)
                                                        stack . removeForm   (this);
                                        }

  /*                                                                             intent/state driven reaction methods                                                         */
  @Override
  public void                                  onSaveInstanceState   (Bundle outState)
  {
    super           .                         onSaveInstanceState   (outState);
    // The listener keeps the outgoing bundle, which getSavedState can read.
    if ( listener      !=null)
                        listener                          . setSavedState (outState);
                                        }

  @Override
  public void                              onRestoreInstanceState   (Bundle savedInstanceState)
  {
    super           .                         onRestoreInstanceState (savedInstanceState);
    // On restore, the bundle Android passes back replaces the listener's bundle.
    if ( listener      !=null)
                        listener                        . setSavedState(savedInstanceState);
                                        }

  @Override
  public void                                                 onNewIntent (Intent intent)
  {
    super           .                         onNewIntent (intent);
    // The listener keeps the latest intent, which getCurrentIntent reads back.
    if ( listener      !=null)
                        listener                            .  setIntent (intent);
    if (intent        !=null)
      {      String   Type                    =        intent . getType ();
           if ("R".equals (Type)) { onReload    ();           return; }
      else if ("C".equals (Type)) { onCancelRequest ();     return; }
      else if ("I".equals (Type)) { onInterrupt ();             return; }
      else if ("N".equals (Type)) { onNavigate  ();         return; } }
                                        }

  public final Intent                           getCurrentIntent  ()
  {
           // Null when the form has no listener or no intent has been delivered yet.
           return    listener !=    null ? listener . getIntent () : null;
                                        }

  /**
   * Hook for type R intents; empty here and open to override.
   */
  public synchronized  void onReload           ()
  {
                                        }

  /**
   * Private, so subclasses cannot override it; type C intents always run this empty body.
   */
  private     synchronized void onCancelRequest ()
  {
                                        }

  public synchronized  void onInterrupt  ()
  {
                                        }

  /**
   * Hook for type N intents.
   */
  public synchronized  void onNavigate   ()
  {
                                        }
}
