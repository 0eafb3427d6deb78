package com.valrenix.net;

/**
 * Which step a result shown by TwitterActivity refers to.
 */
enum TwitterActivityAction {
  
  /** The enum value for POST action
   * 
   */
  TWITTER_POST,
  
  /** The enum value for LOGIN action
   *
   */
  TWITTER_LOGIN;

}
