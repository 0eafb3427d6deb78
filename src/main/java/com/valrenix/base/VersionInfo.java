/*
 * Task built from a string array that holds label, key and fallback text; its status and messages
 * come from TrackedThread's index for the key. When the array is missing or empty, the fallback
 * stays network_err_msg; otherwise a missing label or fallback is filled from TrackedThread using
 * the key's index.
 */
package com.valrenix.base;

import com.valrenix.scheduler.worker.Task;
import com.valrenix.scheduler.worker.TrackedThread;

public final class    VersionInfo
implements            Task
{
        private       String      fallback=VersionInfo.network_err_msg;
        private       String []   parts  =null;
        private       String      key;
        private       String      label;

        public        VersionInfo (    )
        {super        (       );

        }

        public        VersionInfo (String [] S)
        { super       (       )    ;
        parts         =   S;
        // Element 0 is the label, 1 the key and 2 the fallback; e.g. {"Update", "E1"} gives label
        // Update, key E1 and an empty fallback.
        if (S != null && S.    length >0)
           {  fallback=      new String (    )    ;
        if (S.    length >1   )key=S[1];
          if (S.  length>0)label=S[0];
          if (S.  length>2)
                        fallback=S[2]   ;   }
          if (label         ==null || label.length()==0)label= TrackedThread.errorName    (TrackedThread.indexOfErrorCode(key));
          // An empty fallback is kept; only a null one is replaced.
          if (fallback      ==null)
          fallback= TrackedThread.errorMessage(TrackedThread    .indexOfErrorCode(key));
        }

        /**
         * The three status methods split on the sign of the same index: zero is pending, positive
         * is started, negative is stopped.
         */
        @Override
        public final    boolean  isPending  ()
      { return  TrackedThread.indexOfErrorCode(key)==  0;
      }

        @Override
        public final    boolean   isStarted ()
      { return  TrackedThread.indexOfErrorCode(key)  > 0;
      }

        @Override
        public final    boolean  isStopped  ()
      { return  TrackedThread.indexOfErrorCode(key)  < 0;
      }

        // four-character keys map to the fallback text unless listed as ignored
        public final    String   getValueOrEmpty ()
        { if (String.valueOf(key).length() == 4)
          { for (int i = 0; retryableCodes != null && i < retryableCodes.length; i++)
            { if (retryableCodes[i].equals(key))
                return new String();
            }
            // A null key also ends up here, because String.valueOf turns it into the
            // four-character text null.
            return fallback;
          }
          // Keys of any other length give an empty string.
          return new String();
        }

        /**
         * An out-of-range index or a missing array gives an empty string; a stored null element is
         * returned as null.
         */
        public  final        String           getPart (int i)
        { return  parts  !=                    null &&         i >= 0 &&
                                         i < parts .length ? parts [    i]
                                                       : new       String    (    );
        }

        /**
         * E.g. key E1, label Update and an empty fallback give E1|Update|.
         */
        @Override
        public final    String  toString (        )
        { return String.valueOf(key )+ "|" + label+"|"+   fallback                ;  }

        @Override
        public final    void      run       ()
        {

        }
}
