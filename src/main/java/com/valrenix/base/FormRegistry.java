/*
 * Process-wide singleton table that looks up and removes entries only by String key, alongside a
 * separate map from form classes to the FormStack registered for each. The instance is created
 * lazily on the first getInstance call.
 */
package com.valrenix.base;

import java.util.Hashtable;

public final class
           FormRegistry
extends    Hashtable
{                         private static FormRegistry instance=null;
           private Hashtable          stringTable;
           private ComponentRegistry  classMap;
                           private FormRegistry(){
                   stringTable=   new Hashtable();
                                              classMap=                  new ComponentRegistry ();   }
                           public static FormRegistry getInstance      ()
                                    { if (instance==null)
                    instance= new  FormRegistry();
                                        return      instance; }
/**
 * && binds tighter than ||, so put stores an entry when key and value are both Strings, or when
 * the value is a Class under any key; anything else is dropped and null is returned. E.g. put("a",
 * 5) stores nothing, while put(5, SomeForm.class) is stored but get(5) still returns null, because
 * the key is not a String.
 */
@Override
public final   Object     put (   Object     key ,  Object value         )
{                              return  key
              instanceof  String &&              value
                           instanceof String
                                                                       ||(value instanceof Class)?  super   .
                 put (key,            value): null    ; }

@Override
public final   Object          remove(Object key)
{ return       key instanceof String? super.remove(key):null; }
@Override
public final   Object          get(Object key)
{ return       key instanceof String? super.get(key):null; }

public final                   void      register(Class type,FormStack stack){
                                             classMap.     put(type,stack);   }
               public final                  FormStack lookup (    Class                type)
                {return                      classMap.getComponent                  (type);
                                     }}
