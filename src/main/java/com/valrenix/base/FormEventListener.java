/*
 * Collects the latest arguments of Android view, list and dialog callbacks in one object that can
 * be registered as any of these listeners. Each callback overwrites only the fields for its own
 * kind of event, so the fields report the last event of each kind. Text shown by a clicked or
 * focused TextView is copied into the FormModel text fields. Callbacks that must return a boolean
 * return consumesEvents, except the dialog key callback. ModuleForm pushes in the saved state and
 * the current intent; this class does not read them from Android itself.
 */
package com.valrenix.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

public class     FormEventListener
extends          FormModel
implements       DialogInterface.OnCancelListener
,                DialogInterface.OnClickListener
,                DialogInterface.OnDismissListener
,                DialogInterface.OnKeyListener
,                DialogInterface.OnMultiChoiceClickListener
,                View.OnClickListener
,                View.OnCreateContextMenuListener
,                View.OnFocusChangeListener
,                View.OnKeyListener
,                View.OnLongClickListener
,                View.OnTouchListener
,                AdapterView.OnItemClickListener
,                AdapterView.OnItemLongClickListener
,                AdapterView.OnItemSelectedListener
{
  /**
   * Set by the view key callback, together with keyEvent and keyView from the same call.
   */
  private                      int                                                                 keyCode;
  private                      KeyEvent                                                       keyEvent;
  private                      MotionEvent                                                    motionEvent;
  private                      ContextMenu                                                  contextMenu;
  private                      ContextMenu.ContextMenuInfo                                 contextMenuInfo;
  /**
   * The last dialog seen by any dialog callback; click, multi-choice click, key, cancel and
   * dismiss all overwrite it.
   */
  private                      DialogInterface                                                   dialog;
  /**
   * Checked state from the most recent multi-choice click; plain dialog clicks leave it unchanged.
   */
  private                      boolean                                                          checked;
  /**
   * The button or item index of the last dialog click, as Android passes it.
   */
  private                      int                                                                   which;
  /**
   * Each view field holds the view from the callback of its own kind, so a long click does not
   * overwrite clickedView and a key event does not overwrite touchView.
   */
  private                      View                                                           clickedView;
  private                      View                                                       longClickedView;
  private                      View                                                            focusedView;
  private                      View                                                            keyView;
  private                      View                                                            touchView;
  private                      View                                                            contextView;
  private                      View                                                            itemClickView;
  private                      View                                                         itemLongClickView;
  private                      View                                                         itemSelectedView;
  /**
   * Adapters, positions and ids come from the list callbacks; click, long click and selection keep
   * separate copies, so one kind never masks another.
   */
  private                      AdapterView                                           clickedAdapter;
  private                      AdapterView                                           longClickedAdapter;
  private                      AdapterView                                                      selectedAdapter;
  private                      AdapterView                                        nothingSelectedAdapter;
  /**
   * Set through setIntent from ModuleForm.onNewIntent; null until the first intent arrives.
   */
  private                      Intent                                                            intent;
  /**
   * Holds the bundle from the owning form's most recent onSaveInstanceState or
   * onRestoreInstanceState.
   */
  private                      Bundle                                                            bundle;
  private                      int                                                             clickedPosition;
  private                      int                                                        longClickedPosition;
  private                      int                                                           selectedPosition;
  private                      long                                                            clickedId;
  private                      long                                                            longClickedId;
  private                      long                                                           selectedId;
  /**
   * Returned by onLongClick, onKey, onTouch and onItemLongClick; it starts false, so these
   * callbacks report the event as not consumed and Android carries on with its default handling.
   */
  private                      boolean                                                        consumesEvents;

         /**
          * Leaves controller null; the no-argument FormModel constructor runs implicitly.
          */
         protected             FormEventListener ()
         {

         }

         protected             FormEventListener (FormWorker     controller2)
         { super               (controller2);
         }

         /**
          * Returns null here; subclasses can override it to expose extra data.
          */
         public Object         getExtraData      ()
         { return null;
         }

         /**
          * ModuleForm calls this both when state is saved and when it is restored, so it holds
          * whichever bundle came last.
          */
         public final void     setSavedState     (Bundle bundle2)
         {           bundle   =bundle2;
         }

         public final void     setIntent         (Intent intent2)
         {           intent   =intent2;
         }

        @Override
        public void            onClick                                      (                      View          v)
        {          clickedView =    v;
                   // Only a TextView or a subclass such as Button has text to copy; for any other
                   // view clickedText keeps its previous value.
                   if              (v instanceof TextView ){clickedText     = ((TextView)  v ) .   getText (   ). toString ( );
                   }  }

        @Override   public boolean onLongClick( View v  )
        {   longClickedView =
              v;
                            // A long click writes the same clickedText field as a click, so
                            // getClickedText reports whichever of the two came last.
                            if    (v    instanceof TextView){  clickedText =        ((  TextView )         v).getText(  ).toString();
                            }return consumesEvents;
        }

        @Override
        public
        void              onFocusChange  ( View    v  ,boolean        hasFocus) {
                                           focusedView=v  ;
                                                    // The text goes to gainedFocusText when focus
                                                    // arrives and to lostFocusText when it leaves; when
                                                    // focus moves between two views that both use this
                                                    // listener, one call fills each field.
                                                    if( v  instanceof TextView          )
                                                    { CharSequence text   =((   TextView   )v).getText();
                                                       if              (      hasFocus )    {
                                                        gainedFocusText=text.toString( );
                                                      }   else{          lostFocusText=text  .toString();   }     }     }

                                   @Override
                                   public boolean onKey(       View          v        ,       int  keyCode            ,      KeyEvent    event)
                                               {
                                          keyView =   v;
                                          // The parameter hides the field of the same name, so
                                          // this. is needed to store it.
                                          this. keyCode = keyCode;
                                   keyEvent      =   event;
                                                return consumesEvents;
                                         }

                                   @Override
                                            public           boolean onTouch                ( View         v,MotionEvent event      ){
                                               touchView=       v              ;
                                                  motionEvent=               event;
                                           return      consumesEvents;
                                         }

        @Override public void onCreateContextMenu(ContextMenu menu  ,View         v,ContextMenu.ContextMenuInfo menuInfo          ) {
                                                  // Records the menu, its view and the menu info; no
                                                  // items are added here.
                                                  contextMenu=    menu  ;  contextView=v;
                                          contextMenuInfo =menuInfo ;
                                                 }

               @Override                                       public void  onItemClick (   AdapterView   p,   View   v,   int  pos,long id){
                clickedAdapter =    p;itemClickView=       v;
                    clickedPosition           =     pos
                        ; clickedId           =id;
                   // Clears clickedText, so after a list item click getClickedText returns null
                   // even if a button was clicked earlier.
                   clickedText=     null  ;
        }

                   @Override
                   public boolean  onItemLongClick          (AdapterView       p,View      v,int            pos,long id)
                   { longClickedAdapter =   p   ;itemLongClickView       =v    ;       longClickedPosition=pos;
                   // Like onItemClick it clears clickedText, then returns consumesEvents to tell
                   // the list whether the long click was handled.
                   longClickedId         =    id ;clickedText=null;    return          consumesEvents;   }

                   @Override                   public void onItemSelected    (   AdapterView        p,View v,int pos,long id)
                   { selectedAdapter           =p  ;itemSelectedView       = v; selectedPosition=pos;
                                 selectedId = id;
                                                 }

                                             @Override
                                             public         void        onNothingSelected( AdapterView  p)
                                              {nothingSelectedAdapter
                                        =   p;
                                   }

                                                 public          final      Bundle       getSavedState
                                                 (  )
                                                        { return bundle;
                                         }

                                              public  final  Intent getIntent()  { return intent; }

           public final                                                                   String getIntentType()
             {
              // A missing intent gives null rather than throwing.
              return intent == null ? null: intent.getType()   ;
          }

             public              final Bundle getIntentExtras            ( ) {
             // Returns the intent's extras bundle, or null when no intent has been set or the
             // intent has no extras.
             return     intent     == null    ?null:intent   .     getExtras ( )     ; }

                  /**
                   * Returns 0 until onItemSelected has run, because int fields start at 0.
                   */
                  public                                 final int     getSelectedPosition(          )
                                       { return      selectedPosition;        }

                    @Override
                    public void                    onClick                                        (DialogInterface         d,
                                                                                                                      int    w)
                                                 { dialog =                 d;
                                                         // Dialog button clicks leave checked unchanged.
                                                         which =              w;
                                                 }

        @Override
        public void                                           onClick                             (DialogInterface       d,
                                                                                                              int        w,
                                                                                                            boolean      isChecked)
                                                { dialog =              d;
                                                        which =           w;
                                                         checked =        isChecked; }

                   @Override
                   public                   boolean                       onKey ( DialogInterface                      d ,  int keyCode ,  KeyEvent event )
                   { dialog =       d;
                                 // Always returns false, so the dialog keeps its own key handling
                                 // whatever consumesEvents holds.
                                 return  false;      }

                   /**
                    * Cancel and dismiss only record which dialog fired.
                    */
                   @Override             public  void         onCancel(    DialogInterface         d)
                                                 { dialog =                  d;
                                                 }

                                         @Override
                                                    public      void onDismiss(  DialogInterface  d)
                                                 { dialog =         d;
                                                   }
}
