/*
 * Holds a piece of caption text, with a position of -1 and no payload; the public constructor
 * passes only the text on to the private one.
 */
package com.valrenix.base;

public final   class Caption
{
         private    int      position  =-1;
         private    String   text;
         private    Object   payload;

       private  Caption (String val)
       {
         text      =val;
         payload   =null;
         position  =-1;
       }

 public Caption (String val,byte flags)
 {
     this(val);
 }
}
