/*
 * FormWorker for an HTML form, which keeps that form under its own type next to the base form
 * field, with paused and finished flags that start false and can be cleared.
 */
package com.valrenix.base;

public abstract class HtmlController extends FormWorker
{
  final ModuleFormHtml html;
  protected boolean    paused  =false    ;
  protected boolean    finished=false    ;
  public HtmlController(ModuleFormHtml form)   {
  super(form);
      html=form; }
  public final void                              clearPaused       ()                 {
  paused=false;
       }
  public final void              clearFinished() {
  finished=false;
       }
}
