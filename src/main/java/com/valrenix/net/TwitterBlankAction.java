package com.valrenix.net;

/**
 * Which step a result shown by TwitterActivityBlank refers to.
 */
enum TwitterBlankAction {
  
  /** The enum value for POST action
   * 
   */
  TWITTER_POST,
  
  /** The enum value for LOGIN action
   *
   */
  TWITTER_LOGIN;

}
