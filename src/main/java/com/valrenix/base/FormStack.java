/*
 * Keeps the forms attached to one stack, most recently added or resumed first, and tracks the
 * visible form, the last HTML form and the class of the last form to act or be dismissed. The list
 * lives in the forms field, not in the Vector the class extends, so getFormCount, getForm and
 * findForm all read forms. ModuleForm adds itself on create and resume and removes itself on
 * destroy; FormWorker reports actions and dismissals through onAction and onDismiss, which forward
 * to an optional listener.
 */
package com.valrenix.base;

import java.util.Hashtable;
import java.util.Vector;

public
class           FormStack
extends         Vector
implements      ModuleFormListener
{
        /**
         * Replaced on each onAction or onDismiss; getFormClass returns null until the first of
         * these.
         */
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
         * Removes the form only when it belongs to this stack and is listed; clearing visibleForm
         * stops it from pointing at a removed form.
         */
        protected final void removeForm       (ModuleForm form)
        { if (form != null && form.stack == this && forms.contains(form))
          {      forms . removeElement (form);
                 if (visibleForm == form)
                         visibleForm = null;
          }
        }

        protected final void addForm          (ModuleForm form)
        { if (form != null && form.stack == this)
          {      if (form instanceof ModuleFormHtml)
                         lastHtmlForm = (ModuleFormHtml) form;
                 // visibleForm changes only when the form reports itself as working.
                 if (form.isWorking())
                         visibleForm = form;
                 // A new form is inserted at index 0 and a listed one is moved there, so the list
                 // stays ordered by last add. E.g. with forms [B, A], when A resumes it is removed
                 // and reinserted, giving [A, B].
                 if (!forms.contains(form))
                         forms.insertElementAt(form, 0);
                 else if (forms.contains(form))
                 {       forms.removeElement(form);
                         forms.insertElementAt(form, 0);
                 }
          }
        }

        public final
         ModuleForm       findForm             (Class  type)
        { for(int i=0;i<forms.size();i++)
          {     ModuleForm f  = (ModuleForm)   forms.
               elementAt         ( i        );
                            // Matches the exact class only, so a subclass of type is not found;
                            // the first match is the most recently added form.
                            if (f.getClass  (           )
                                          ==       type     )
                                 return     f;
        } return   null;
        }

        /**
         * Index 0 is the most recent form; an index at or past the end gives null, while a
         * negative index reaches Vector.elementAt, which throws ArrayIndexOutOfBoundsException.
         */
        public final
         ModuleForm       getForm              (int      i)
        {       return   forms      .             size               ( )
                                   <=        i ?  null:(ModuleForm) forms
                         .    elementAt               ( i     );
        }

        public final void  close   ()
        {
                         closed                =true;
        }

        /**
         * Returns the live list, so changes made by the caller alter this stack's order and count.
         */
        public final Vector  getForms            ()
        {           return          forms;
        }

        /**
         * With no visible form the text is suffix:prefix; otherwise it is suffix followed by the
         * visible form's text in brackets.
         */
        @Override
        public       String               toString              ()
        { return               visibleForm==null? ( suffix+":"+prefix)
                                                 :(  suffix        +" ["+
             visibleForm.toString()+"] ");
              }

        protected    static
          FormWorker      getFormController  (ModuleForm  form)
        { return  form.getController();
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
              public    void            onAction (ModuleForm form,  int      action){
                   // Records the acting form's class before forwarding the call, so a listener
                   // already sees current updated.
                   current              = new FormEntry( this, form.getClass (     ));
                  if  (listener       != null)
                                         listener  .onAction (form,      action   );
                      }

              @Override
              public void             onDismiss        (ModuleForm form)
                                                {
                          current      = new FormEntry( this, form.getClass(  ));
          if           (listener!=null)
                               listener.onDismiss        (  form   );
              }

    public    void     flush     ()
    {
    }
}
