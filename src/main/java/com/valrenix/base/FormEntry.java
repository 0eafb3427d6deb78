/*
 * Pairs a form class with the FormStack that recorded it; FormStack builds a fresh one on every
 * action or dismissal to mark the class of the most recent form.
 */
package com.valrenix.base;

public final class     FormEntry
{
  final                FormStack owner;
  protected Class            formClass;

  public                                 FormEntry           (             FormStack    o,                   Class    f) {
         owner                         =                  o;
         formClass                     =                  f;
  }

  public final Class                     getFormClass        (                                                            ) { return      formClass;
  }
}
