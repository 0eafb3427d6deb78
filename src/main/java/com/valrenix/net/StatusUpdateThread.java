/*
 * Posts the given status through owner.twitter on a background thread. A TwitterException is only
 * printed, and no result is reported back.
 */
package com.valrenix.net;

import twitter4j.TwitterException;

final class StatusUpdateThread extends Thread {
  
  final TwitterManager owner;
  
  private final String status;

  StatusUpdateThread(TwitterManager owner, String status) {
    super();
    this.owner = owner;
    this.status = status;
  }

  @Override
  public final void run() {
    try {
        owner.twitter.updateStatus(status);
    } catch (TwitterException e) {
        e.printStackTrace();
    }
  }

}
