/*
 * Outcome kinds that FacebookMessages uses to choose which message field to set.
 */
package com.valrenix.net;

enum ResultStatus {
  
  SUCCESS,
  
  CANCEL,
  
  ERROR;

}
