/*
 * Base holder for the text captured from clicked and focused TextViews and for the form's
 * controller; FormEventListener fills the text fields and getClickedText reads one of them back.
 */
package com.valrenix.base;

public class FormModel
{
  protected String    gainedFocusText;
  protected String    lostFocusText;
  protected String    clickedText;
  public   FormWorker controller;

  protected FormModel()
  {

  }

  protected FormModel(FormWorker controller2)
  {
    this(   );
    controller
             = controller2   ;
  }

  public final String getClickedText(          )
  {
    return            clickedText;
                                        }
}
