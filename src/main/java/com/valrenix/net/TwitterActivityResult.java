package com.valrenix.net;

/**
 * Outcome that TwitterActivity shows for a login or post step.
 */
enum TwitterActivityResult {
  
  /** The enum value for successfully updating a Twitter message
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
