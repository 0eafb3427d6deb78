package com.valrenix.net;

/**
 * Outcome that TwitterActivityBlank shows for a login or post step.
 */
enum TwitterBlankResult {
  
  /** The enum value for a successful operation
   * 
   */
  SUCCESS,
  
  /** The enum value for duplicate Twitter updates
   *
   */
  DUPLICATE,
  
  /** The enum value for failed updates during authentication or updating
   *
   */
  FAILED,
  
  CANCELLED,

}
