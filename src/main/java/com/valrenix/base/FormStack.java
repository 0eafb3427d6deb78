package com.valrenix.base;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Form order is kept in the separate forms vector, with the most recently added form first. The
 * inherited Vector contents are not touched by these methods.
 */
public
class           FormStack
extends         Vector
implements      ModuleFormListener
{
        protected        FormEntry            current;
        protected        ModuleForm           visibleForm;
        protected        ModuleFormHtml       lastHtmlForm;
        private          ModuleFormListener   listener;
        private          String               prefix;
        private          String               suffix;
        private final    Vector               forms                  =new Vector();
        private          boolean              closed                 =false;

        public final Class getFormClass       ()
        { return         current==null? null:current.      getFormClass            ( ) ; }

        public final int getFormCount         ( )
        { return         forms               . size        (           ) ; }

        /**
         * Removes only forms that name this stack as their own.
         */
        protected final void removeForm       (ModuleForm F)
        { if (F != null && F.stack == this && forms.contains(F))
          {      forms . removeElement (F);
                 if (visibleForm == F)
                         visibleForm = null;
          }
        }

        /**
         * Moves F to index 0, or inserts it there; repeated calls never duplicate it. For example,
         * [A, B] plus B gives [B, A].
         */
        protected final void addForm          (ModuleForm F)
        { if (F != null && F.stack == this)
          {      if (F instanceof ModuleFormHtml)
                         lastHtmlForm = (ModuleFormHtml) F;
                 // F becomes the visible form only while its working flag is set.
                 if (F.isWorking())
                         visibleForm = F;
                 if (!forms.contains(F))
                         forms.insertElementAt(F, 0);
                 else if (forms.contains(F))
                 {       forms.removeElement(F);
                         forms.insertElementAt(F, 0);
                 }
          }
        }

        /**
         * Matches the exact class, not subclasses, and returns the front-most match, which is the
         * most recently added.
         */
        public final
         ModuleForm       findForm             (Class  C)
        { for(int i=0;i<forms.size();i++)
          {     ModuleForm f  = (ModuleForm)   forms.
               elementAt         ( i        );
                            if (f.getClass  (           )
                                          ==       C     )
                                 return     f;
        } return   null;
        }

        /**
         * Returns null for an index at or past the end; a negative index makes Vector.elementAt
         * throw.
         */
        public final
         ModuleForm       getForm              (int      i)
        {       return   forms      .             size               ( )
                                   <=        i ?  null:(ModuleForm) forms
                         .    elementAt               ( i     );
        }

        /**
         * Only sets the flag; the forms list is left as it is.
         */
        public final void  close   ()
        {
                         closed                =true;
        }

        /**
         * Returns the live vector itself, so callers' changes alter the stack.
         */
        public final Vector  getForms            ()
        {           return          forms;
        }

        /**
         * With no visible form this prints suffix:prefix, and a null part prints as "null".
         */
        @Override
        public       String               toString              ()
        { return               visibleForm==null? ( suffix+":"+prefix)
                                                 :(  suffix        +" ["+
             visibleForm.toString()+"] ");
              }

        protected    static
          FormWorker      getFormController  (ModuleForm  F)
        { return  F.getController();
        }

              public static void hideAll()
              {
              }

              public static void showAll()
              {
              }

              public    static void pauseAll   ()
              {
              }

              public    static  void        resumeAll ()
              {
              }

              public    void    restore (Hashtable   initData)
              {
              }

              @Override
              public    void            onAction (ModuleForm F,  int      I){
                   // The current entry is recorded before the listener is called, so the listener
                   // already sees the new form class.
                   current              = new FormEntry( this, F.getClass (     ));
                  if  (listener       != null)
                                         listener  .onAction (F,      I   );
                      }

              @Override
              public void             onDismiss        (ModuleForm F)
                                                {
                          current      = new FormEntry( this, F.getClass(  ));
          if           (listener!=null)
                               listener.onDismiss        (  F   );
              }

    public    void     flush     ()
    {
    }
}
