package com.valrenix.net;

/**
 * Selects which message group putMessage fills: login or post.
 */
public enum FacebookAction2 {
  
  /** The enum value for FB_POST action
   *
   */
  FB_POST,
  
  /** The enum value for FB_LOGIN action
   *
   */
  FB_LOGIN;

}
